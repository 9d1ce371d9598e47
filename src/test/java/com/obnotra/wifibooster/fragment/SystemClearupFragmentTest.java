/*
 * Runs the memory clean-up on the real activity, with a shadow activity manager that reports set
 * free memory and processes. The first test checks the free memory and bar before the run, and the
 * toast, the stopped package and the new memory figure after it. The second leaves the app partway
 * through and checks that the screen resets with nothing recorded.
 */
package com.obnotra.wifibooster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.view.View;

import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.TestDevice;
import com.obnotra.wifibooster.activity.MainActivity;
import com.obnotra.wifibooster.app.WBApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemClearupFragmentTest {

	/**
	 * Builds a process whose one package has the same name as the process, with the given
	 * importance.
	 */
	private static RunningAppProcessInfo process(String pkg, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 0, new String[] { pkg });
		info.importance = importance;
		return info;
	}

	@Test
	public void cleanUpStopsLessImportantAppsAndRecordsTheMemory() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2048 MB in bytes, since shifting left by 20 multiplies by 1,048,576.
		memory.availMem = 2048L << 20;
		am.setMemoryInfo(memory);
		// Listed last, the foreground app would be the last one stopped if importance were not read.
		am.setProcesses(Arrays.asList(process("com.example.cached", RunningAppProcessInfo.IMPORTANCE_CACHED),
				process("com.example.foreground", RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
		long totalMb;
		// The host's /proc/meminfo opens with total memory in kB. Its digits are kept and shifted
		// right by 10 to give MB, so the test needs a host that has that file.
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			totalMb = Long.parseLong(reader.readLine().replaceAll("\\D", "")) >> 10;
		}

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = TestDevice.showScreen(activity, 2).getView();
		// The screen shows free memory in whole MB.
		assertEquals("2048", TestDevice.text(screen, R.id.tvSystemCleanStrength));
		// The bar stands at free over total, rounded to hundredths; with a total of 16384 MB, 2048
		// * 100 / 16384 = 12.5, which rounds to 13, so 0.13.
		assertEquals(Math.round(2048 * 100f / totalMb) / 100f, TestDevice.progress(screen, R.id.pbSystemCleanStrength), 0.001f);

		screen.findViewById(R.id.btnBooster).performClick();
		// The button label changes as soon as it is clicked, before any of the clean-up has run.
		assertEquals(activity.getString(R.string.btn_system_boosting), TestDevice.text(screen, R.id.btnBooster));
		// Free memory is raised while the clean-up runs, so the figure recorded at the end differs
		// from the one shown at the start.
		memory.availMem = 3072L << 20;
		// The toast marks the end of the run; waits up to 20 s for it.
		assertTrue(TestDevice.waitUntil(() -> ShadowToast.getLatestToast() != null, 20000));

		assertEquals(activity.getString(R.string.info_system_cleaned), ShadowToast.getTextOfLatestToast());
		// The shadow keeps the last package that background processes were stopped for; the cached
		// app must be that package, so the foreground app was not stopped last.
		assertEquals("com.example.cached", am.getBackgroundPackage());
		// The figure recorded is the raised one, 3072 MB.
		assertEquals(3072, WBApplication.getApp().getSystemCurrentMemory());
		assertEquals("3072", TestDevice.text(screen, R.id.tvSystemCleanStrength));
		assertEquals(activity.getString(R.string.btn_boost_system), TestDevice.text(screen, R.id.btnBooster));
	}

	@Test
	public void aCleanUpCutShortByLeavingTheAppCanStartAgain() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View screen = TestDevice.showScreen(controller.get(), 2).getView();
		View button = screen.findViewById(R.id.btnBooster);
		button.performClick();
		// 1.2 s in, the clean-up is still running when the activity is stopped.
		TestDevice.idle(1200);
		controller.pause().stop();
		TestDevice.idle(500);
		controller.restart().resume();

		assertTrue(button.isEnabled());
		assertEquals(controller.get().getString(R.string.btn_boost_system), TestDevice.text(screen, R.id.btnBooster));
		// A clean-up cut short records no memory, so the stored figure stays 0.
		assertEquals(0L, WBApplication.getApp().getSystemCurrentMemory());
	}
}
