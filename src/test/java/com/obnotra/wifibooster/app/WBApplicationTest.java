/*
 * Tests how switching the hardware boost on or off changes the stored Wi-Fi boost strength. It
 * checks the ranges of the result, the extra amount recorded, the broadcast sent, and the clamping
 * to 0 and to 100 minus the current strength.
 */
package com.obnotra.wifibooster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WBApplicationTest {

	@Test
	public void hardwareBoostMovesTheWifiBoostByItsRule() {
		WBApplication app = (WBApplication) RuntimeEnvironment.getApplication();
		app.setWifiCurrentStrength(40);
		app.setWifiBoostStrength(10);
		// From a boost of 10, turning it on must leave a boost from 20 to 35, with the gain
		// recorded as the extra strength.
		app.setHardwareBoost(true);
		float boost = app.getWifiBoostStrength();
		assertTrue(boost >= 20 && boost <= 35);
		assertEquals(boost - 10, app.getWifiExtraBoostStrength(), 0.001f);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the action of the latest broadcast is checked.
		assertEquals("com.obnotra.wifibooster.hardware.boosted", sent.get(sent.size() - 1).getAction());

		// Turning it on again while it is already on must leave the boost unchanged and reset the
		// extra to 0.
		app.setHardwareBoost(true);
		assertEquals(boost, app.getWifiBoostStrength(), 0);
		assertEquals(0, app.getWifiExtraBoostStrength(), 0);

		// Turning it off from a boost of 40 must bring the boost down to between 20 and 32.
		app.setWifiBoostStrength(40);
		app.setHardwareBoost(false);
		assertTrue(app.getWifiBoostStrength() >= 20 && app.getWifiBoostStrength() <= 32);

		// Current and boost past 100 leave no headroom: the boost is capped at 100 minus current.
		app.setWifiCurrentStrength(80);
		app.setWifiBoostStrength(30);
		app.setHardwareBoost(true);
		// With current 80 the headroom is 100 minus 80, so the boost is exactly 20.
		assertEquals(20, app.getWifiBoostStrength(), 0);

		// Turning it off from a negative boost must give exactly 0.
		app.setWifiBoostStrength(-10);
		app.setHardwareBoost(false);
		assertEquals(0, app.getWifiBoostStrength(), 0);
	}
}
