/*
 * PreferenceActivity subclass that adds nothing but a private TAG holding its simple class name.
 */
package com.obnotra.stormdroid.activity;

import android.preference.PreferenceActivity;

/**
 * 这个类指定了偏好设置行为Activity,你需要在自己的应用中继承它。
 */
public class SDBasePreferenceActivity extends PreferenceActivity {
	@SuppressWarnings("unused")
	private static final String TAG = SDBasePreferenceActivity.class.getSimpleName();
	
}
