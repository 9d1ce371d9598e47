package com.obnotra.wifibooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** The pager's tag for the screen at a position. */
	public static Fragment screen(MainActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Test
	public void startsWithTheThreeScreens() throws Exception {
		TestDevice.setWifi(true, 0.6f);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof WBApplication);
		assertTrue(screen(activity, 0) instanceof WifiBoosterFragment);
		assertTrue(screen(activity, 1) instanceof HardwareBoosterFragment);
		assertTrue(screen(activity, 2) instanceof SystemClearupFragment);
		for (int i = 0; i < 3; i++) {
			assertNotNull(screen(activity, i).getView());
		}
		View wifi = screen(activity, 0).getView();
		assertTrue(((TextView) wifi.findViewById(R.id.tvCurrentStrength)).getText().toString().matches("\\D+\\d+%"));
		TextView button = (TextView) wifi.findViewById(R.id.btnBooster);
		assertEquals(activity.getString(R.string.btn_boost_wifi), button.getText().toString());
		assertTrue(button.isEnabled());

		TestDevice.idle(1500);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
