/*
 * Drives the Wi-Fi screen on the real activity with Robolectric's Wi-Fi shadows. The tests cover a
 * full boost and what it records, a boost cut short by leaving the app, a screen with no Wi-Fi,
 * Wi-Fi lost during a boost, and a new signal level arriving by broadcast. Each test sets the
 * Wi-Fi state before calling start.
 */
package com.obnotra.wifibooster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.TestDevice;
import com.obnotra.wifibooster.activity.MainActivity;
import com.obnotra.wifibooster.app.WBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiBoosterFragmentTest {
	/**
	 * Set by start and shared by the helper methods below.
	 */
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private View mScreen;

	/**
	 * Builds and resumes the activity, then shows page 0; the Wi-Fi state must already be set,
	 * since setWifi is called before this in each test.
	 */
	private void start() throws Exception {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		mScreen = TestDevice.showScreen(mActivity, 0).getView();
	}

	private String info() {
		// The text of the first line in the information list.
		return TestDevice.text(((ViewGroup) mScreen.findViewById(R.id.llytInfos)).getChildAt(0), R.id.tvInfo);
	}

	@Test
	public void boostRaisesTheSignalAndRecordsIt() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		start();
		ViewGroup infos = (ViewGroup) mScreen.findViewById(R.id.llytInfos);
		View button = mScreen.findViewById(R.id.btnBooster);
		button.performClick();
		// The button is disabled as soon as it is clicked.
		assertFalse(button.isEnabled());

		// The boost adds information lines one at a time; waits up to 10 s for the third.
		assertTrue(TestDevice.waitUntil(() -> infos.getChildCount() == 3, 10000));
		WBApplication app = WBApplication.getApp();
		assertTrue(TestDevice.waitUntil(app::isWifiBoost, 6000));

		float current = app.getWifiCurrentStrength();
		// The strength shown is current plus boost, rounded and capped at 100; a current of 45 and
		// a boost of 12.4 give 57.
		int boosted = Math.min(Math.round(current + app.getWifiBoostStrength()), 100);
		// A signal of 0.6 puts the current strength between 40 and 49, and the boost must raise
		// it.
		assertTrue(current >= 40 && current <= 49 && boosted > current);
		assertEquals(boosted + "%", TestDevice.text(mScreen, R.id.tvWifiStrength));
		// The bar settles at the shown percentage divided by 100.
		assertEquals(boosted / 100f, TestDevice.progress(mScreen, R.id.pbWifiStrength), 0.001f);
		assertEquals(mActivity.getString(R.string.info_wifi_boosted), info());
		assertEquals(mActivity.getString(R.string.btn_boosted), TestDevice.text(mScreen, R.id.btnBooster));
		assertFalse(button.isEnabled());
	}

	@Test
	public void aBoostCutShortByLeavingTheAppCanStartAgain() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		start();
		View button = mScreen.findViewById(R.id.btnBooster);
		button.performClick();
		// 1.5 s in, the boost is still running when the activity is stopped.
		TestDevice.idle(1500);
		mController.pause().stop();
		TestDevice.idle(500);
		mController.restart().resume();

		assertTrue(button.isEnabled());
		// After the restart the first information line shows the not-boosted message again.
		assertEquals(mActivity.getString(R.string.info_wifi_not_boost), info());
		assertFalse(WBApplication.getApp().isWifiBoost());
	}

	@Test
	public void withoutWifiTheScreenShowsNoSignal() throws Exception {
		// Wi-Fi is on but not connected, and the signal is 0.
		TestDevice.setWifi(false, 0);
		start();
		View button = mScreen.findViewById(R.id.btnBooster);
		assertEquals(mActivity.getString(R.string.info_wifi_no_singal), info());
		// With no signal the button still stays enabled.
		assertTrue(button.isEnabled());

		// Wi-Fi lost in the middle of a boost ends it with nothing recorded.
		TestDevice.setWifi(true, 0.6f);
		button.performClick();
		TestDevice.idle(1500);
		// The connection drops while the boost is running.
		TestDevice.setWifi(false, 0);
		// The button is enabled again once the boost has stopped; waits up to 3 s for that.
		assertTrue(TestDevice.waitUntil(button::isEnabled, 3000));
		assertEquals(mActivity.getString(R.string.info_wifi_no_singal), info());
		// With the boost stopped and no signal, the bar returns to 0.
		assertEquals(0f, TestDevice.progress(mScreen, R.id.pbWifiStrength), 0.001f);
		assertFalse(WBApplication.getApp().isWifiBoost());
	}

	@Test
	public void aNewSignalLevelChangesTheCurrentStrength() throws Exception {
		// A signal of 0.2 gives a current strength of a single digit, as the next check expects.
		TestDevice.setWifi(true, 0.2f);
		start();
		// Waits for the first bar animation to end so that the screen's starting values are in
		// place.
		TestDevice.progress(mScreen, R.id.pbWifiStrength);
		assertTrue(TestDevice.text(mScreen, R.id.tvCurrentStrength).matches("\\D+\\d%"));

		ShadowWifiManager.setSignalLevelInPercent(0.9f);
		// The screen picks up the new level only when this broadcast arrives; the strength must
		// then move into the 70s.
		mActivity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		TestDevice.idle(100);
		assertTrue(TestDevice.text(mScreen, R.id.tvCurrentStrength).matches("\\D+7\\d%"));
	}
}
