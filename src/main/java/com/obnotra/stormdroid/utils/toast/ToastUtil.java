/*
 * Shows a short toast of a string resource, using the application instance as the Context.
 */
package com.obnotra.stormdroid.utils.toast;

import android.widget.Toast;

import com.obnotra.stormdroid.app.SDBaseApplication;

/**
 * 提示工具，通过应用实例显示，不需要传入Context
 */
public class ToastUtil {

	public static void showToast(int resId) {
		Toast.makeText(SDBaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}
}
