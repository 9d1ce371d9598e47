/*
 * Presents a points API with query, spend, award and offers-wall calls. Every method does nothing
 * beyond returning a fixed value. queryPoints always yields 0, and spendPoints and awardPoints
 * always yield true, so every spend reports success.
 */
package com.obnotra.wifibooster.util;

import android.app.Activity;
import android.content.Context;

public class YouMiUtil
{
    public static final int POINT_START_HARDWARE = 50;

    /**
     * 初始化有米积分
     * @param context
     */
    public static void init(Context context)
    {
    }

    /**
     * 释放有米积分
     * @param context
     */
    public static void uninit(Context context)
    {
    }

    public static int queryPoints(Context context)
    {
        return 0;
    }

    public static boolean spendPoints(Context context, int points)
    {
        return true;
    }

    public static boolean awardPoints(Context context, int points)
    {
        return true;
    }

    public static void showOffersWall(Context context)
    {
    }

    public static void showOffersWallDialog(Activity activity)
    {
    }
}
