/*
 * Reads the host app's label, package name, version name, version code and first install time into
 * static fields once per process. It then builds the appInfo JSON object from them using short
 * keys. AdWebClient reads packageName for its headers, so that header holds "" until init has run.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/** 应用信息 */
public final class AppInfo
{
    /**
     * Stays null if init fails before this object is created.
     */
    public static JSONObject appInfo = null;

    private static String appName = "";
    private static String versionName = "";
    public static String packageName = "";

    private static int versionCode = 0;

    private static long firstInstallTime = 0L;
    private static boolean initialized = false;

    private static String scratchString1 = null;
    private static String scratchString2 = null;

    public static final boolean init( Context paramContext )
    {
        // Later calls return at once and never reread the package data.
        if (initialized) {
            return initialized;
        }
        PackageManager packageManager = paramContext.getPackageManager();
        try
        {
            appName = paramContext.getApplicationInfo().loadLabel(packageManager).toString();
            packageName = paramContext.getPackageName();
            // If this lookup throws, appName and packageName stay set, the version fields keep
            // their defaults, and appInfo remains null.
            PackageInfo localPackageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
            versionName = localPackageInfo.versionName;
            versionCode = localPackageInfo.versionCode;
            firstInstallTime = localPackageInfo.firstInstallTime;
            appInfo = new JSONObject();
            appInfo.put("an", appName);
            appInfo.put("pkg", packageName);
            appInfo.put("ver", versionName);
            appInfo.put("vc", versionCode);
            appInfo.put("ist", firstInstallTime);
        }
        catch (Exception localException)
        {
            // 忽略，保留已读取的信息
        }
        paramContext.getCacheDir().getAbsolutePath();
        paramContext.getFilesDir().getAbsolutePath();
        // This is set even after a failure, so a failed read is never retried.
        initialized = true;
        return initialized;
    }
}
