/*
 * Wraps MobclickAgent for event tracking and defines the event and button names passed to it. init
 * should run before any events are recorded. click records a single event, with optional string
 * attributes. begin and end bracket a timed event. getDeviceInfo builds a JSON string holding the
 * WiFi MAC and a device id. The device id comes from the telephony device ID, then the MAC, then
 * ANDROID_ID, so it is empty only when all three are empty.
 */
package com.obnotra.wifibooster.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class UMengUtil
{
    /**
     * 事件定义
     */
    public static final String EVENT_BOOSTING_WIFI = "boosting_wifi";
    public static final String EVENT_BOOSTING_SYSTEM = "boosting_system";
    public static final String EVENT_BOOSTING_HARDWARE = "boosting_hardware";

    /**
     * 按钮点击定义
     */
    public static final String BTN_BOOST_WIFI = "btn_boost_wifi";
    public static final String BTN_BOOST_SYSTEM = "btn_boost_system";
    public static final String BTN_BOOST_HARDWARE = "btn_boost_hardware";
    public static final String BTN_BOOST_HARDWARE_OK = "btn_boost_hardware_ok";
    public static final String BTN_BOOST_HARDWARE_CANCEL = "btn_boost_hardware_cancel";

    /**
     * 初始化配置
     * @param context
     */
    public static void init(Context context)
    {
        MobclickAgent.updateOnlineConfig(context);
        // Turns off the SDK's automatic per-activity duration tracking, so page timing must be
        // reported by other means.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 统计按钮点击事件
     * @param context
     * @param event 按钮id
     */
    public static void click(Context context, String event)
    {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * The map adds key-value attributes to the same event name.
     */
    public static void click(Context context, String event, Map<String, String> map)
    {
        MobclickAgent.onEvent(context, event, map);
    }

    /**
     * Pair each begin with an end for the same event string so the SDK can measure its duration.
     */
    public static void begin(Context context, String event)
    {
        MobclickAgent.onEventBegin(context, event);
    }

    public static void end(Context context, String event)
    {
        MobclickAgent.onEventEnd(context, event);
    }

    public static String getDeviceInfo(Context context)
    {
        try
        {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Throws NullPointerException if getConnectionInfo returns null; the catch below then
            // makes the method return null.
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id))
            {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id))
            {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
