/*
 * Holds app-wide boost state that screens reach through getApp(): the Wi-Fi and hardware boost
 * flags, the current and boosted Wi-Fi strength figures (kept within 100), and a memory figure.
 * Changing the hardware boost flag recomputes the boost strength with random steps. It also
 * broadcasts WifiBoosterFragment's hardware-boosted action so listeners can refresh.
 */
package com.obnotra.wifibooster.app;

import android.content.Intent;

import com.obnotra.stormdroid.app.SDBaseApplication;
import com.obnotra.wifibooster.fragment.WifiBoosterFragment;
import com.obnotra.wifibooster.util.UMengUtil;
import com.obnotra.wifibooster.util.YouMiUtil;

import java.util.Random;

public class WBApplication extends SDBaseApplication {

	private boolean isWifiBoost = false;
	private boolean isHardwareBoost = false;
	
	private float mWifiBoostStrength;
	private float mWifiCurrentStrength;
	private float mWifiExtraBoostStrength;
	
	private long mSystemCurrentMemory;
	
	public static WBApplication getApp() {
		return (WBApplication) getInstance();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		YouMiUtil.init(this);
		UMengUtil.init(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		YouMiUtil.uninit(this);
	}
	
	public void setWifiBoost(boolean isWifiBoost) {
		this.isWifiBoost = isWifiBoost;
	}
	
	/**
	 * Off to on: the boost grows by 20% of the room left below 100, plus a random 0 to 30% of that
	 * room. The result is rounded and capped so that current plus boost stays at most 100.
	 * Example: current 40, boost 10, random 0.5 gives room 50, then 10 + 10 + 7.5 = 27.5, rounded
	 * to 28. On to off: the boost shrinks by 20% plus up to 30% of itself, clamped at 0. An
	 * unchanged flag leaves the boost as it is, so the extra strength becomes 0, but the broadcast
	 * is still sent.
	 */
	public void setHardwareBoost(boolean isHardwareBoost) {
		float lastBoostStrength = mWifiBoostStrength;
		
		Random rand = new Random();
		if (!this.isHardwareBoost && isHardwareBoost) {
			float remainStrength = 100 - mWifiCurrentStrength - mWifiBoostStrength;
			mWifiBoostStrength = mWifiBoostStrength + (remainStrength * 0.20f) + (remainStrength * 0.30f * rand.nextFloat());
			mWifiBoostStrength = Math.round(mWifiBoostStrength);
			if (mWifiBoostStrength + mWifiCurrentStrength > 100) {
				mWifiBoostStrength = 100 - mWifiCurrentStrength;
			}
		} else if (this.isHardwareBoost && !isHardwareBoost) {
			mWifiBoostStrength = mWifiBoostStrength - (mWifiBoostStrength * 0.20f) - (mWifiBoostStrength * 0.30f * rand.nextFloat());
			mWifiBoostStrength = Math.round(mWifiBoostStrength);
			if (mWifiBoostStrength < 0) {
				mWifiBoostStrength = 0;
			}
		}
		mWifiExtraBoostStrength = mWifiBoostStrength - lastBoostStrength;

		Intent intent = new Intent(WifiBoosterFragment.INTENT_ACTION_HAREDWARE_BOOSTED);
		sendBroadcast(intent);
		
		// Stored last because the branches above compare the old flag with the new one.
		this.isHardwareBoost = isHardwareBoost;
	}
	
	public long getSystemCurrentMemory() {
		return mSystemCurrentMemory;
	}

	public void setSystemCurrentMemory(long systemCurrentMemory) {
		this.mSystemCurrentMemory = systemCurrentMemory;
	}

	public boolean isWifiBoost() {
		return isWifiBoost;
	}

	public boolean isHardwareBoost() {
		return isHardwareBoost;
	}

	public void setWifiBoostStrength(float wifiBoostStrength) {
		this.mWifiBoostStrength = wifiBoostStrength;
	}

	public void setWifiCurrentStrength(float wifiCurrentStrength) {
		this.mWifiCurrentStrength = wifiCurrentStrength;
	}

	public float getWifiBoostStrength() {
		return mWifiBoostStrength;
	}

	public float getWifiCurrentStrength() {
		return mWifiCurrentStrength;
	}

	public float getWifiExtraBoostStrength() {
		return mWifiExtraBoostStrength;
	}

	public void setWifiExtraBoostStrength(float wifiExtraBoostStrength) {
		this.mWifiExtraBoostStrength = wifiExtraBoostStrength;
	}
	
}
