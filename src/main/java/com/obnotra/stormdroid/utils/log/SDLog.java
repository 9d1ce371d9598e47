/*
 * Passes debug messages straight to android.util.Log at debug level.
 */
package com.obnotra.stormdroid.utils.log;

import android.util.Log;

/**
 * 日志工具
 */
public class SDLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
