/*
 * Reads memory figures and ends background processes. getTotalRAM parses the first line of
 * /proc/meminfo. getAvailMemory asks ActivityManager for the available memory. cleanMemory kills
 * the packages of running processes whose importance is above a threshold. The private helpers
 * report the JVM heap figures in KB.
 */
package com.obnotra.wifibooster.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.obnotra.stormdroid.utils.string.StringUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil
{
    /**
     * 获取虚拟机当前总内存，返回数据以KB为单位
     */
    @SuppressWarnings("unused")
    private static long getTotalMemory()
    {
        // Shifting right by 10 divides bytes by 1024 and drops the remainder.
        return Runtime.getRuntime().totalMemory() >> 10;
    }

    /**
     * 获取虚拟机当前空闲内存，返回数据以KB为单位
     */
    @SuppressWarnings("unused")
    private static long getFreeMemory()
    {
        return Runtime.getRuntime().freeMemory() >> 10;
    }

    /**
     * 获取虚拟机最大内存，返回数据以KB为单位
     */
    @SuppressWarnings("unused")
    private static long getMaxMemory()
    {
        return Runtime.getRuntime().maxMemory() >> 10;
    }

    /**
     * 获取系统总内存,单位是MB
     * @return
     */
    public static long getTotalRAM()
    {
        // The first line of this file normally reads like "MemTotal: 2048000 kB", which is the
        // figure parsed below.
        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRam = 0;
        RandomAccessFile reader = null;
        try
        {
            reader = new RandomAccessFile(path, "r");
            firstLine = reader.readLine();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // If the read failed, firstLine is still null and the method returns 0.
        if (!StringUtil.isEmpty(firstLine))
        {
            // Takes the first run of digits on the line. For example, 2048000 kB shifted right by
            // 10 gives 2000 MB.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher matcher = p.matcher(firstLine);
            if(matcher.find())
            {
                String str = matcher.group(1);
                try
                {
                    totalRam = Long.valueOf(str);
                    totalRam >>= 10;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return totalRam;
    }

    /**
     * 清理内存
     */
    @SuppressLint("NewApi")
    public static void cleanMemory(Context context, int importance)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        if (infoList != null)
        {
            for (int i = 0 ; i < infoList.size() ; i++)
            {
                RunningAppProcessInfo appProcessInfo = infoList.get(i);
                // In Android a larger importance value means a less important process, so only
                // processes ranked below the threshold are killed.
                if (appProcessInfo.importance > importance)
                {
                    String[] pkgList = appProcessInfo.pkgList;
                    for (int j = 0 ; j < pkgList.length ; j++)
                    {
                        // Needs the KILL_BACKGROUND_PROCESSES permission. A package shared by
                        // several processes is passed once for each process.
                        am.killBackgroundProcesses(pkgList[j]);
                    }
                }
            }
        }
    }

    /**
     * 获取系统可用内存，单位MB
     */
    @SuppressLint("NewApi")
    public static long getAvailMemory(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, and a shift of 20 gives whole MB. For example, 1610612736 gives
        // 1536.
        return mi.availMem >> 20;
    }
}
