/*
 * Checks, under Robolectric, how UMengUtil.getDeviceInfo's JSON changes across three telephony
 * states, set one after another on the same shadow TelephonyManager: permission denied, permission
 * granted with no device id, then a device id present. The steps must stay in this order, because
 * each one keeps the shadow state left by the one before.
 */
package com.obnotra.wifibooster.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UMengUtilTest {

	@Test
	public void deviceInfoFallsBackToTheMacAndIsNullWhenAStepThrows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// The fixed MAC is installed as the Wi-Fi connection info, so later asserts can compare
		// the "mac" key against it.
		shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// With read-phone-state permission denied, the test expects getDeviceInfo to return null
		// rather than throw.
		telephony.setReadPhoneStatePermission(false);
		assertNull(UMengUtil.getDeviceInfo(app));

		// Permission is granted but no device id has been set, so device_id is expected to equal
		// the MAC.
		telephony.setReadPhoneStatePermission(true);
		JSONObject json = new JSONObject(UMengUtil.getDeviceInfo(app));
		assertEquals("02:11:22:33:44:55", json.getString("mac"));
		assertEquals("02:11:22:33:44:55", json.getString("device_id"));

		// Once a device id is set, it is expected to replace the MAC in device_id.
		telephony.setDeviceId("358240051111110");
		json = new JSONObject(UMengUtil.getDeviceInfo(app));
		assertEquals("358240051111110", json.getString("device_id"));
	}
}
