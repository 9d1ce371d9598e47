package com.obnotra.wifibooster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obnotra.sdprogressbar.SDCircularProgressBar;
import com.obnotra.wifibooster.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

/** Sets the device's Wi-Fi through Robolectric's shadows and runs the main looper in real time. */
public final class TestDevice {

	/** Wi-Fi on and connected with the given signal (0 to 1), or on but not connected. */
	public static void setWifi(boolean connected, float signal) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Wi-Fi type, subtype 0, available, with a state that matches connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		// There is no active network when disconnected, so ConnectionHelper.getType gives null and
		// isNetworkConnected gives false.
		shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
		wm.setWifiEnabled(true);
		// A static setting, so it holds for every WifiManager in the test.
		ShadowWifiManager.setSignalLevelInPercent(signal);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// A fixed RSSI, set separately from the signal level above.
		shadowOf(wifiInfo).setRssi(-50);
		shadowOf(wm).setConnectionInfo(wifiInfo);
	}

	/**
	 * Idles the main looper, its clock moving with real time so that view animations keep pace with
	 * the tasks' sleeps, until done holds or the time is up.
	 */
	public static boolean waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long start = System.currentTimeMillis();
		long last = start;
		while (true) {
			long now = System.currentTimeMillis();
			// Moves the looper on by the real time since the last pass, so posted delays and
			// animations run at device pace.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (done.getAsBoolean()) {
				return true;
			}
			// Checked after done, so a pass that lands at the deadline can still succeed.
			if (now - start > timeoutMs) {
				return false;
			}
			// Gives background threads time to post their results between passes.
			Thread.sleep(20);
		}
	}

	public static void idle(long ms) throws InterruptedException {
		// A condition that never holds turns waitUntil into a fixed real-time wait.
		waitUntil(() -> false, ms);
	}

	/** The pager's screen at a position, after it shows that screen. */
	public static Fragment showScreen(MainActivity activity, int position) throws InterruptedException {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
		// Lets the pager attach and lay out the screen before the lookup.
		idle(100);
		// FragmentPagerAdapter tags each page's fragment with this pattern of pager id and
		// position.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The progress that a screen's circular bar stands at, once its animation has ended. */
	public static float progress(View screen, int barId) throws InterruptedException {
		SDCircularProgressBar bar = (SDCircularProgressBar) screen.findViewById(barId);
		// Read only after the animation ends, so the value is the target and not a frame in
		// between. After 2000 ms it reads whatever value stands.
		waitUntil(() -> !bar.isAnimating(), 2000);
		return (Float) ReflectionHelpers.getField(bar, "mProgress");
	}

	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
