package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's SDK, which is not served with these members: it sends
 * nothing and writes each event it is given to the log, begin and end with the time between them.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private static final Map<String, Long> sBeginTimes = new HashMap<String, Long>();

	/**
	 * The SDK's version fetches online parameters from the service; this stub fetches nothing and
	 * only logs.
	 */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void openActivityDurationTrack(boolean open) {
		Log.d(TAG, "openActivityDurationTrack " + open);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "onEvent " + event);
	}

	public static void onEvent(Context context, String event, Map<String, String> map) {
		Log.d(TAG, "onEvent " + event + " " + map);
	}

	public static synchronized void onEventBegin(Context context, String event) {
		sBeginTimes.put(event, SystemClock.elapsedRealtime());
		Log.d(TAG, "onEventBegin " + event);
	}

	public static synchronized void onEventEnd(Context context, String event) {
		Long begin = sBeginTimes.remove(event);
		if (begin != null) {
			Log.d(TAG, "onEventEnd " + event + " " + (SystemClock.elapsedRealtime() - begin) + " ms");
		}
	}
}
