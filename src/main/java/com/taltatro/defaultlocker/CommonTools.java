/*
 * Static helpers for the lock screen, and the class cannot be instantiated. They schedule a
 * relaunch of a fixed activity and end the process, disable the system keyguard, and detect one
 * vendor's ROM from build properties. They also check whether a named service runs, classify ids
 * by threshold and measure bitmap memory per API level. The vendor check runs during static
 * initialisation, so the first use of the class reads system properties.
 */
package com.taltatro.defaultlocker;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CommonTools
{
    /** Private constructor */
    private CommonTools()
    {}

    /**
     * Schedules the activity to start 100 ms from now through an alarm, then ends this process
     * with System.exit so the launch begins in a fresh process. Every failure path only logs and
     * returns without exiting.
     */
    public static void doRestart(Context c)
    {
        try
        {
            // check if the context is given
            if (c != null)
            {
                PackageManager pm = c.getPackageManager();
                if (pm != null)
                {
                    Intent mStartActivity = new Intent();
                    mStartActivity.setClassName("com.android.lockscreen2345",
                            "com.android.lockscreen2345.activity.HomeActivity");
                    if (mStartActivity != null)
                    {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // FLAG_CANCEL_CURRENT with this fixed request code cancels any existing
                        // matching pending intent, so each call creates a fresh one.
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                        // An RTC alarm does not wake a sleeping device, so the launch may wait
                        // until the device is next awake.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } else
                    {
                        Log.e(TAG, "Was not able to restart application, mStartActivity null");
                    }
                } else
                {
                    Log.e(TAG, "Was not able to restart application, PM null");
                }
            } else
            {
                Log.e(TAG, "Was not able to restart application, Context null");
            }
        } catch (Exception ex)
        {
            Log.e(TAG, "Was not able to restart application");
        }
    }

    // close system keyguard
    public static void closeSystemKeyguard(Context context)
    {
        Log.d("SystemKeyguard", "Start to close System Keyguard:" + System.currentTimeMillis());
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock object is not kept, so nothing in this class re-enables the keyguard
        // afterwards; disableKeyguard needs the DISABLE_KEYGUARD permission.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
        kl.disableKeyguard();
        Log.d("SystemKeyguard", "End to close System Keyguard:" + System.currentTimeMillis());
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Evaluated once when the class loads; isMIPhone only returns this cached value.
     */
    private static final boolean isMIUI = isMIUI();

    /**
     * A compile-time constant, so it is already usable inside isMIUI and the static block even
     * though it is declared after the field that calls isMIUI.
     */
    private static final String TAG = "CommonTools";
    static
    {
        Log.v(TAG, "check current phone is MIUI system :" + isMIUI);
    }

    public static boolean isMIPhone()
    {
        return isMIUI;
    }

    /**
     * check if current phone is a MIUI system:
     * one of the MIUI build properties must be set, and the MANUFACTURER
     * must contain "Xiaomi" or the MODEL must contain "MI" or "HM".
     * 
     * 检查当前机型是否是MIUI系统：需存在MIUI的系统属性，并且MANUFACTURER含有Xiaomi
     * 或MODEL含有MI、HM时返回true.
     * 
     * @return
     */
    private static boolean isMIUI()
    {
        boolean result = false;
        try
        {
            BuildProperties prop = BuildProperties.newInstance();
            result = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            if (result)
            {
                if (Build.MANUFACTURER.contains("Xiaomi"))
                {
                    return true;
                } else
                {
                    // The checks are case-sensitive; e.g. a model containing "HM" passes but one
                    // containing only "hm" does not.
                    return Build.MODEL.contains("MI") || Build.MODEL.contains("HM");
                }
            }
        } catch (IOException e)
        {
            // A failure to read the properties counts as not that ROM.
            result = false;
        }
        return result;
    }

    public static int getCurrentAPILevel()
    {
        return Build.VERSION.SDK_INT;
    }

    public static void sendBroadcast(Context context, String action)
    {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Synchronized on the class. It scans the running-service list, compares className with each
     * service's fully qualified class name and returns at the first match. The log text always
     * names LockScreenService, whatever className was asked for.
     */
    public static synchronized boolean isServiceRunning(Context context, String className)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> lit = servicesList.iterator();
        while (lit.hasNext())
        {
            ActivityManager.RunningServiceInfo serviceInfo = lit.next();
            if (className.equals(serviceInfo.service.getClassName()))
            {
                Log.d(TAG, "LockScreenService is alive....");
                return true;
            }
        }
        Log.d(TAG, "LockScreenService have not started...");
        return false;
    }

    /**
     * Ids of 100 and above count as online mode; e.g. 99 gives false, 100 gives true.
     */
    public static boolean isOnlineLockerMode(int mid)
    {
        return mid >= 100;
    }

    /**
     * Only requests a collection; the VM is free to ignore it.
     */
    public static void releaseMemoryByGC()
    {
        System.gc();
    }

    /**
     * Returns the bytes backing the bitmap. From KitKat it uses the allocation size, which can
     * exceed the visible pixels for a reused bitmap. From API 12 it uses the byte count, and
     * otherwise row bytes times height.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap)
    {
        if (getCurrentAPILevel() >= Build.VERSION_CODES.KITKAT)
        {
            return bitmap.getAllocationByteCount();
        }
        if (getCurrentAPILevel() >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
