/*
 * Starts the real activity with Wi-Fi connected and opens each screen from last to first, checking
 * that the pager gives each position its fragment. The loop ends on the Wi-Fi screen, whose labels
 * and button are checked. The whole window is then drawn into a bitmap and saved as a PNG.
 */
package com.obnotra.wifibooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.TestDevice;
import com.obnotra.wifibooster.app.WBApplication;
import com.obnotra.wifibooster.fragment.HardwareBoosterFragment;
import com.obnotra.wifibooster.fragment.SystemClearupFragment;
import com.obnotra.wifibooster.fragment.WifiBoosterFragment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the saved image needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void startsWithTheThreeScreens() throws Exception {
		// Wi-Fi is set up before the activity, so the screens see a connected network when they
		// are created.
		TestDevice.setWifi(true, 0.6f);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof WBApplication);
		Class<?>[] screens = { WifiBoosterFragment.class, HardwareBoosterFragment.class, SystemClearupFragment.class };
		Fragment screen = null;
		// Going from the last page to the first leaves the Wi-Fi screen, position 0, in screen
		// when the loop ends.
		for (int i = screens.length - 1; i >= 0; i--) {
			screen = TestDevice.showScreen(activity, i);
			assertTrue(screens[i].isInstance(screen));
			assertNotNull(screen.getView());
		}
		View view = screen.getView();
		// Some non-digit label text, then a value from 40 to 49, then a percent sign.
		assertTrue(TestDevice.text(view, R.id.tvCurrentStrength).matches("\\D+4\\d%"));
		assertEquals(activity.getString(R.string.btn_boost_wifi), TestDevice.text(view, R.id.btnBooster));
		assertTrue(view.findViewById(R.id.btnBooster).isEnabled());

		// Lets the progress bar animations run on for 1.2 s before the window is drawn.
		TestDevice.idle(1200);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the test's working directory.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
