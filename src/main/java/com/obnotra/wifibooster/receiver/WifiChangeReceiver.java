/*
 * Turns broadcasts into WiFi callbacks for one fragment and its listener. A shutdown broadcast
 * reports WiFi as closed. The hardware-boosted action is passed straight to the fragment. Any
 * other action makes the receiver read the current WiFi state from ConnectionHelper rather than
 * from the intent, and report it as closing, closed, connecting or connected. In the connected
 * case the current link speed and a signal level are also sent. Each listener call is guarded by a
 * null check, so a receiver built without a listener still forwards the hardware action to the
 * fragment.
 */
package com.obnotra.wifibooster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obnotra.stormdroid.utils.connection.ConnectionHelper;
import com.obnotra.wifibooster.fragment.WifiBoosterFragment;

public class WifiChangeReceiver extends BroadcastReceiver
{
    private static final String TAG = WifiChangeReceiver.class.getSimpleName();

    /** 连接变化监听器 */
    private OnWifiStateChangeListener onWifiStateChangeListener;

    /**
     * Gets only the hardware-boosted broadcast; it is not null-checked before use.
     */
    private WifiBoosterFragment mFragment;

    /**
     * 初始化变量
     */
    public WifiChangeReceiver(WifiBoosterFragment fragment, OnWifiStateChangeListener listener)
    {
        this.mFragment = fragment;
        this.onWifiStateChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Intent.ACTION_SHUTDOWN))
        {
            if (onWifiStateChangeListener != null)
            {
                onWifiStateChangeListener.onWifiClosed();
            }
        }
        else if (intent.getAction().equals(WifiBoosterFragment.INTENT_ACTION_HAREDWARE_BOOSTED))
        {
            mFragment.onHardwareStateChanged(intent);
        }
        /* 发现wifi事件 */
        else
        {
            // The state comes from ConnectionHelper at receive time, so a burst of broadcasts can
            // report the same state several times.
            int wifiState = ConnectionHelper.getWifiState();
            switch (wifiState)
            {
                case WifiManager.WIFI_STATE_DISABLING:
                    if (onWifiStateChangeListener != null)
                    {
                        onWifiStateChangeListener.onWifiClosing();
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    if (onWifiStateChangeListener != null)
                    {
                        onWifiStateChangeListener.onWifiClosed();
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    if (onWifiStateChangeListener != null)
                    {
                        onWifiStateChangeListener.onWifiConnecting();
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                // An unknown state is reported the same way as enabled: first onWifiConnected,
                // then the link details if WiFi info is available.
                case WifiManager.WIFI_STATE_UNKNOWN:
                    if (onWifiStateChangeListener != null)
                    {
                        onWifiStateChangeListener.onWifiConnected();
                    }
                    if (onWifiStateChangeListener != null)
                    {
                        WifiInfo wifiInfo = ConnectionHelper.getWifiInfo();
                        if (wifiInfo != null)
                        {
                            // calculateSignalLevel maps the RSSI onto levels 0 to 99 when called
                            // with 100 levels, so the strongest signal gives 99, not 100.
                            int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);

                            onWifiStateChangeListener.onWifiStateChanged(wifiInfo.getLinkSpeed(), signalLevel);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Receives WiFi state transitions; the order of calls follows the order of the broadcasts that
     * arrive.
     */
    public interface OnWifiStateChangeListener
    {
        /**
         * quality is the signal level in the range 0 to 99, and linkSpeed is the WifiInfo link
         * speed.
         */
        public void onWifiStateChanged(int linkSpeed, int quality);

        public void onWifiClosing();

        public void onWifiClosed();

        public void onWifiConnecting();

        public void onWifiConnected();
    }
}
