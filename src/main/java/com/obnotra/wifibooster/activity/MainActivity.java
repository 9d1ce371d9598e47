/*
 * Hosts the three main screens in a ViewPager. The nested adapter creates the Wi-Fi, hardware and
 * clean-up fragments by position, and takes page titles from a string array in the same order. The
 * page count comes from the length of that array.
 */
package com.obnotra.wifibooster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.fragment.HardwareBoosterFragment;
import com.obnotra.wifibooster.fragment.SystemClearupFragment;
import com.obnotra.wifibooster.fragment.WifiBoosterFragment;

/**
 * Launcher screen: the Wi-Fi, hardware and clean-up screens as pages with their titles.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// All three screens stay resumed, so the Wi-Fi screen hears the hardware screen's broadcast.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new ScreensAdapter(getSupportFragmentManager()));
	}

	private class ScreensAdapter extends FragmentPagerAdapter {
		/**
		 * The order here must match the positions in getItem, because the adapter uses this array
		 * for both titles and the page count.
		 */
		private final int[] mTitles = { R.string.title_wifi_booster, R.string.title_hardware_booster,
				R.string.title_system_cleanup };

		ScreensAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 2, and any other position besides 0 and 1, gets the clean-up screen.
			switch (position) {
				case 0:
					return new WifiBoosterFragment();
				case 1:
					return new HardwareBoosterFragment();
				default:
					return new SystemClearupFragment();
			}
		}

		@Override
		public int getCount() {
			// Three titles give three pages, so positions 0 to 2 are the only ones the pager asks
			// for.
			return mTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(mTitles[position]);
		}
	}
}
