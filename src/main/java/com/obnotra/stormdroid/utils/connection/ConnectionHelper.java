/*
 * Answers network questions through static methods that fetch the connectivity and Wi-Fi system
 * services from the application instance on each call. They work only after the application's
 * onCreate has set that instance.
 */
package com.obnotra.stormdroid.utils.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obnotra.stormdroid.app.SDBaseApplication;

/**
 * 网络连接状态，通过应用实例读取系统服务
 */
public class ConnectionHelper {

	private static ConnectivityManager getConnectivityManager() {
		// Fails with a NullPointerException if SDBaseApplication.onCreate has not yet stored the
		// instance.
		return (ConnectivityManager) SDBaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static WifiManager getWifiManager() {
		return (WifiManager) SDBaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The active network's type, such as ConnectivityManager.TYPE_WIFI, or null when there is no
	 * active network.
	 */
	public static Integer getType() {
		NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
		// Boxed so that a missing active network can be returned as null, apart from every real
		// type value.
		return info != null ? Integer.valueOf(info.getType()) : null;
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected() {
		// Asks about the Wi-Fi network itself rather than the active one, so the answer does not
		// depend on which network is active.
		NetworkInfo info = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * One of the WifiManager.WIFI_STATE_* values.
	 */
	public static int getWifiState() {
		return getWifiManager().getWifiState();
	}

	public static WifiInfo getWifiInfo() {
		return getWifiManager().getConnectionInfo();
	}
}
