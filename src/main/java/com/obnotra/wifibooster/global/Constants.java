/*
 * Holds app-wide constants: the key, secret and channel settings for the two SDKs, and the default
 * interval between animation frames.
 */
package com.obnotra.wifibooster.global;

public class Constants
{
    public static final String APPKEY_UMENG = "";
    public static final String APPSECRET_UMENG = "";
    public static final String CHANNELID_UMENG = "";

    public static final String APPKEY_YOUMI = "YOUR_YOUMI_APP_KEY";
    public static final String APPSECRET_YOUMI = "YOUR_YOUMI_APP_SECRET";

    /** 动画帧默认间隔 */
    public static final int ANIM_INTERVAL_DEFAULT = 1000;
}
