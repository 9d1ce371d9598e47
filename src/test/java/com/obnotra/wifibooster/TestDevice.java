package com.obnotra.wifibooster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/** Sets the device's Wi-Fi through Robolectric's shadows and runs the main looper in real time. */
public final class TestDevice {

	/** Wi-Fi on and connected with the given signal (0 to 1), or on but not connected. */
	public static void setWifi(boolean connected, float signal) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
		wm.setWifiEnabled(true);
		ShadowWifiManager.setSignalLevelInPercent(signal);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setRssi(-50);
		shadowOf(wm).setConnectionInfo(wifiInfo);
	}

	/** Idles the main looper, its clock moving with real time, until done holds or the time is up. */
	public static boolean waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	public static void idle(long ms) throws InterruptedException {
		waitUntil(() -> false, ms);
	}
}
