/*
 * Tracks the current network connection type across connectivity broadcasts in one static field
 * that every instance of the receiver shares. A connectivity broadcast reads the type and
 * connected state from ConnectionHelper, clears the stored type when the connection drops, and
 * stores the new type when it differs. init resets the stored type so that the next connection
 * counts as new.
 */
package com.obnotra.wifibooster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnotra.stormdroid.utils.connection.ConnectionHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver
{
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
    /**
     * Static, so all receiver instances share it; null means no connection is currently recorded.
     */
    private static Integer mConnectionType = null;

    /**
     * 初始化变量
     */
    public static void init(Context context)
    {
        mConnectionType = null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Intent.ACTION_SHUTDOWN))
        {
        }
        else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            Integer connectionType = ConnectionHelper.getType();
            boolean isConnected = ConnectionHelper.isNetworkConnected();
            // A stored non-null type is what counts as having been connected, since the field is
            // cleared whenever a disconnect is seen.
            boolean isConnectedBefore = mConnectionType != null;
            /* 连接已关闭 */
            if (isConnectedBefore && !isConnected)
            {
                // Clearing it here makes the next connection of any type take the type-changed
                // branch.
                mConnectionType = null;
            }
            /* 连接类型已变化 */
            else if (isConnected && connectionType != mConnectionType)
            {
                // The type differs from the stored one, so the new type is stored.
                mConnectionType = connectionType;
            }
            else if (isConnected && connectionType == mConnectionType)
            {
                connectionType.intValue();
            }
        }
    }
}
