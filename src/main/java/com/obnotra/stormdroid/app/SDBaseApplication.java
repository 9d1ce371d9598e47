/*
 * Publishes the Application instance through a static getter; getInstance returns null until
 * onCreate has run.
 */
package com.obnotra.stormdroid.app;

import android.app.Application;

/**
 * 应用的基类，保存自身实例，供不持有Context的工具类使用
 */
public class SDBaseApplication extends Application {

	private static SDBaseApplication sInstance;

	public static SDBaseApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
