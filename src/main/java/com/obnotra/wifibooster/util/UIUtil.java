/*
 * Inflates small text-only views from layout resources and fills in the given string resource, for
 * example as placeholder content.
 */
package com.obnotra.wifibooster.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obnotra.wifibooster.R;

public class UIUtil
{
    /**
     * 创建一个提示view
     */
    public static View createEmptyView(Activity activity, int infoRes)
    {
        // With no parent given, the layout's root layout_ attributes are not applied until the
        // caller adds the view to a container.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.tv_info, null);
        TextView tvTip = (TextView) emptyView.findViewById(R.id.tvInfo);
        tvTip.setText(infoRes);
        return emptyView;
    }

    /**
     * 创建一个简单的提示界面
     */
    public static View createSimpleInfoView(Activity activity, int infoRes)
    {
        // The root of tv_info_simple must itself be a TextView, or this cast throws
        // ClassCastException.
        TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_info_simple, null);
        textView.setText(infoRes);
        return textView;
    }
}
