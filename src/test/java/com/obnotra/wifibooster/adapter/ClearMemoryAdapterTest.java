/*
 * Tests that each row of the running-app list shows its app's icon and label, and that a recycled
 * row is refilled with the app for its new position.
 */
package com.obnotra.wifibooster.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.entity.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearMemoryAdapterTest {

	@Test
	public void eachRowShowsItsAppAndARecycledRowTheNewOne() {
		List<RunningAppInfo> apps = new ArrayList<RunningAppInfo>();
		for (int i = 0; i < 2; i++) {
			RunningAppInfo app = new RunningAppInfo();
			// A new ColorDrawable for each app gives each row a distinct object, which assertSame
			// can tell apart.
			app.setAppIcon(new ColorDrawable(i));
			app.setAppLabel("App " + i);
			apps.add(app);
		}
		ClearMemoryAdapter adapter = new ClearMemoryAdapter(RuntimeEnvironment.getApplication(), apps);
		assertEquals(2, adapter.getCount());

		View row = adapter.getView(0, null, null);
		// The row must show the app's own drawable object, not a copy.
		assertSame(apps.get(0).getAppIcon(), ((ImageView) row.findViewById(R.id.ivLogo)).getDrawable());
		assertEquals("App 0", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());

		// The same row object comes back for position 1, and its views must now hold the second
		// app's icon and label.
		assertSame(row, adapter.getView(1, row, null));
		assertSame(apps.get(1).getAppIcon(), ((ImageView) row.findViewById(R.id.ivLogo)).getDrawable());
		assertEquals("App 1", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
	}
}
