/*
 * Runs the hardware boost on the real activity. One test follows it to the end, where the hardware
 * bar is full and the Wi-Fi screen shows the raised strength and the extra gained. The other
 * leaves the app while the boost is running and checks that the task ends, nothing is recorded,
 * and the button works again on return.
 */
package com.obnotra.wifibooster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HardwareBoosterFragmentTest {

	@Test
	public void boostEndsBoostedAndRaisesTheWifiScreen() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		WBApplication app = (WBApplication) RuntimeEnvironment.getApplication();
		// A finished Wi-Fi boost of 10 on top of 40 gives the hardware boost a value to raise,
		// which the Wi-Fi screen then shows.
		app.setWifiBoost(true);
		app.setWifiCurrentStrength(40);
		app.setWifiBoostStrength(10);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Wi-Fi screen is opened first so that its view exists to check afterwards.
		View wifi = TestDevice.showScreen(activity, 0).getView();
		View screen = TestDevice.showScreen(activity, 1).getView();
		ViewGroup infos = (ViewGroup) screen.findViewById(R.id.llytInfos2);
		View button = screen.findViewById(R.id.btnBooster);
		button.performClick();

		// Stage 2 moves the bar to its strength of 20 to 29 before stage 3 adds a line.
		assertTrue(TestDevice.waitUntil(() -> infos.getChildCount() == 2, 4000));
		View bar = screen.findViewById(R.id.pbHardwareStrength);
		// Waits until the bar has started moving, so the upper bound below is tested during stage
		// 2, not before it.
		assertTrue(TestDevice.waitUntil(() -> (Float) ReflectionHelpers.getField(bar, "mProgress") > 0, 1000));
		assertEquals(2, infos.getChildCount());
		assertTrue((Float) ReflectionHelpers.getField(bar, "mProgress") <= 0.29f);

		// Up to 7 s for the remaining stages to finish and record the boost.
		assertTrue(TestDevice.waitUntil(app::isHardwareBoost, 7000));
		assertEquals(activity.getString(R.string.btn_boosted), TestDevice.text(screen, R.id.btnBooster));
		assertFalse(button.isEnabled());
		// The bar must end full once its animation is over.
		assertEquals(1f, TestDevice.progress(screen, R.id.pbHardwareStrength), 0.001f);

		// Gives the Wi-Fi screen time to handle the broadcast before its text is read.
		TestDevice.idle(100);
		float boost = app.getWifiBoostStrength();
		assertTrue(boost >= 20 && boost <= 35);
		// The Wi-Fi screen shows the extra strength rounded to a whole percent, placed in that
		// string's format.
		assertEquals(String.format(activity.getString(R.string.info_hardware_boost_stared2),
				Math.round(app.getWifiExtraBoostStrength()) + "%"), TestDevice.text(wifi, R.id.tvHardwareBoost));
		// The Wi-Fi strength shown is the current 40 plus the new boost, rounded; a boost of 27.4
		// shows "67%".
		assertEquals(Math.round(40 + boost) + "%", TestDevice.text(wifi, R.id.tvWifiStrength));
	}

	@Test
	public void stoppingTheScreenCancelsTheBoost() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Fragment fragment = TestDevice.showScreen(controller.get(), 1);
		fragment.getView().findViewById(R.id.btnBooster).performClick();
		// 700 ms in, the boost task is still running when the activity is paused and stopped.
		TestDevice.idle(700);
		controller.pause().stop();

		// The task is a private field, read by reflection so the test can wait for it to finish.
		AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(fragment, "mBoostTask");
		assertTrue(TestDevice.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED, 3000));
		assertFalse(WBApplication.getApp().isHardwareBoost());

		// Back on the screen, the boost can be started again.
		controller.restart().resume();
		// The same fragment's view is checked after the restart, and its button must be enabled
		// with its first label again.
		assertTrue(fragment.getView().findViewById(R.id.btnBooster).isEnabled());
		assertEquals(controller.get().getString(R.string.btn_boost_hardware),
				TestDevice.text(fragment.getView(), R.id.btnBooster));
	}
}
