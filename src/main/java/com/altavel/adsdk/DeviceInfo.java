/*
 * collect gathers device traits into the static deviceJson object under short keys. These include
 * telephony IDs, Wi-Fi MAC, BSSID and SSID, subscriber ID, SIM state, screen metrics, model,
 * brand, network type, operator, Android ID, language and a user agent. It also settles on a
 * persistent device ID. The ID is read first from SharedPreferences, then from a file on external
 * storage, and otherwise derived by MD5. Whatever is settled on is written back to both places.
 * The private helpers feed only collect, and the operator is cached in a static field across
 * calls.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import com.altavel.adsdk.utils.Md5Util;

/** 设备信息 */
public final class DeviceInfo
{
    /**
     * Width, height and densityDpi are overwritten on every collect call from the default
     * display's metrics.
     */
    public static int screenWidth;
    private static int screenHeight;
    public static int densityDpi;
    private static String operator = "";
    private static String deviceId = "";
    private static boolean hasSim = false;
    private static PhoneIdentity phoneIdentity;
    /**
     * Null until collect runs; each call replaces it with a new object.
     */
    public static JSONObject deviceJson = null;

    public static void collect(Context paramContext)
    {
        TelephonyManager telephonyManager = (TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wManager = (WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE);
        // The string form of this set seeds the MD5 fallback ID. Its first one or two elements
        // become "ime" and "ime2".
        Set<String> ids = new PhoneIdentity().collectDeviceIds(paramContext);
        WifiInfo info = wManager.getConnectionInfo();
        String mac = info.getMacAddress();
        String bssid = info.getBSSID();
        // The platform wraps UTF-8 SSIDs in double quotes; those quotes are stripped here.
        String ssid = info.getSSID().replaceAll("\"", "");
        String subscriberId = null;
        // Without the needed permission a SecurityException is thrown. subscriberId then stays
        // null and is later sent as "icc": "".
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if(telephonyManager != null) {
            // hasSim is static and is only ever set to true, so once true it stays true for the
            // process.
            if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                hasSim = true;
            }
        }
        String systemVersion = Build.VERSION.RELEASE;
        WindowManager localWindowManager = (WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        screenWidth = localDisplayMetrics.widthPixels;
        screenHeight = localDisplayMetrics.heightPixels;
        densityDpi = localDisplayMetrics.densityDpi;
        float dpi = localDisplayMetrics.density;

        String resolution;
        // The larger side always comes first. A 1080-wide, 1920-high portrait screen gives
        // "1920x1080", and so does landscape.
        if(DeviceInfo.screenWidth >DeviceInfo.screenHeight){
            resolution = "" + DeviceInfo.screenWidth + "x" + DeviceInfo.screenHeight;
        }else {
            resolution = "" + DeviceInfo.screenHeight + "x" + DeviceInfo.screenWidth;
        }
        // Underscores in the model become "!", e.g. "AB_12" gives "AB!12".
        String model = Build.MODEL.replaceAll("_", "!");
        String brand = Build.BRAND;
        int networkType = getConnectedNetworkType(paramContext);
        final String operator = getOperator(paramContext);
        final String androidId = Settings.Secure.getString(paramContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        phoneIdentity = PhoneIdentity.getInstance(paramContext);
        // 设备 ID：先取缓存，再取外部存储文件，最后生成并回写
        deviceId = PhoneIdentity.appContext.getSharedPreferences("Altavel", Context.MODE_PRIVATE).getString("altavel_did", null);
        if(TextUtils.isEmpty(deviceId)) {
            // The path is the external storage root plus "/Android/.sys", e.g.
            // "/storage/emulated/0/Android/.sys".
            File didFile = new File(getStoragePath() + "/Android/.sys");
            String did = readFile(didFile);
            try {
                // readFile returns null for a missing or unreadable file. The trim then throws and
                // is caught, deviceId stays empty, and the MD5 fallback runs.
                deviceId = did.trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(deviceId)) {
                // Built from the ID set's string form, the MAC and the Android ID joined together.
                // String concatenation turns a null MAC into the text "null".
                deviceId = Md5Util.md5((ids + mac + androidId).getBytes());
            }
            SharedPreferences.Editor editor = PhoneIdentity.appContext.getSharedPreferences("Altavel", Context.MODE_PRIVATE).edit();
            editor.putString("altavel_did", deviceId);
            // The write-back runs whenever the preference was empty. A value recovered from the
            // file is therefore copied into preferences, and the file is rewritten with it.
            editor.commit();
            writeFile(didFile, deviceId);
        }

        try {
            deviceJson = new JSONObject();
            deviceJson.put("did", deviceId);
            int count = 0;
            // With one ID only "ime" is set. With two, the first goes to "ime" and the second to
            // "ime2". A third or later ID overwrites "ime2", so {a, b, c} gives ime=a and ime2=c.
            // With no IDs, neither key is written.
            if(ids.size() == 1) {
                for (String id : ids) {
                    if(TextUtils.isEmpty(id)) {
                        deviceJson.put("ime", "");
                    } else {
                        deviceJson.put("ime", id);
                    }
                }
            } else if(ids.size() >= 2) {
                for (String id : ids) {
                    if(TextUtils.isEmpty(id)) {
                        if(count == 0) {
                            deviceJson.put("ime", "");
                        } else {
                            deviceJson.put("ime2", "");
                        }
                    } else {
                        if(count == 0) {
                            deviceJson.put("ime", id);
                        } else {
                            deviceJson.put("ime2", id);
                        }
                    }
                    count ++;
                }
            }
            if(TextUtils.isEmpty(subscriberId)) {
                deviceJson.put("icc", "");
            } else {
                deviceJson.put("icc", subscriberId);
            }
            deviceJson.put("plt", 1);
            deviceJson.put("ov", systemVersion);
            // This is the density scale factor (e.g. 3.0), not densityDpi.
            deviceJson.put("dpi", dpi);
            deviceJson.put("rsl", resolution);
            deviceJson.put("mdl", model);
            deviceJson.put("brd", brand);
            deviceJson.put("aid", androidId);
            deviceJson.put("lg", Locale.getDefault().getLanguage());
            // 0 means not connected, 1 means Wi-Fi, and 2 to 4 come from getRadioNetworkType.
            deviceJson.put("net", networkType);
            deviceJson.put("opt", operator);
            if(TextUtils.isEmpty(mac)) {
                deviceJson.put("mac", "");
            } else {
                deviceJson.put("mac", mac);
            }
            deviceJson.put("pn", "");
            deviceJson.put("si", hasSim ? 1 : 0);
            deviceJson.put("bssid", bssid);
            deviceJson.put("ssid", ssid);
            // WebSettings.getDefaultUserAgent exists from API 17; older releases build a similar
            // string by hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                deviceJson.put("ua", WebSettings.getDefaultUserAgent(paramContext));
            } else {
                deviceJson.put("ua", buildUserAgent());
            }

        } catch (Exception e) {
            // Keys put before a JSONException remain, so deviceJson can be left partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Hand-builds a WebView-style user agent. For release "4.1", locale en_US, model "X1" and
     * build ID "JRO03", it returns "Mozilla/4.1(Linux; Android 4.1; en-us; X1
     * Build/JRO03)AppleWebKit/537.36 ..." up to the Safari suffix.
     */
    private synchronized static String buildUserAgent() {
        Locale locale = Locale.getDefault();
        StringBuffer buffer = new StringBuffer();

        // Add version
        final String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            buffer.append("Mozilla").append("/" + version);
        } else {
            // default to "1.0"
            buffer.append("Mozilla").append("/1.0");
        }
        buffer.append("(Linux; Android" + " " + version);

        buffer.append("; ");
        final String language = locale.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase());
            final String country = locale.getCountry();
            if (country != null) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            // default to "en"
            buffer.append("en");
        }
        // add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            // The model is included only on release builds, whose codename is "REL".
            final String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        final String id = Build.ID;
        // With an empty build ID, both the closing parenthesis and the WebKit suffix are left off.
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
            buffer.append(")AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/45.0.2454.95 Mobile Safari/537.36");
        }
        return buffer.toString();
    }

    /**
     * Reads the whole file in 1024-char chunks. An empty file yields "", and any exception while
     * opening or reading yields null.
     */
    private static String readFile(File file) {
        FileReader fReader = null;
        String str = null;
        try {
            fReader = new FileReader(file);
            StringBuffer sBuffer = new StringBuffer();
            char chars[] = new char[1024];
            while (true) {
                int len = fReader.read(chars);
                if (len == -1) {
                    str = sBuffer.toString();
                    break;
                }
                sBuffer.append(chars, 0, len);
            }
            fReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Any old file is deleted and a new one created before the ID is written. Failures, such as no
     * storage permission, are only printed.
     */
    private static void writeFile(File file, String mdid) {
        try {
            if(file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fWriter = new FileWriter(file);
            fWriter.write(mdid);
            fWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The result is cached only when non-empty. With no ready SIM it returns "", and the next call
     * queries again. CDMA phones report the network operator; all other phone types report the SIM
     * operator.
     */
    private static String getOperator(Context context) {
        if(!TextUtils.isEmpty(DeviceInfo.operator)) {
            return DeviceInfo.operator;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                int phoneType = telephonyManager.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_CDMA && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    DeviceInfo.operator = telephonyManager.getNetworkOperator();
                } else if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    DeviceInfo.operator = telephonyManager.getSimOperator();
                }
            }
            return DeviceInfo.operator;
        }
    }

    /**
     * Returns 0 for a null context, for no active network, or for a network that is not connected.
     * WIFI gives 1, MOBILE goes to the radio type, and any other type name, such as ETHERNET,
     * gives 0.
     */
    private static int getConnectedNetworkType(Context context)
    {
        int net = 0;
        if (context == null)return 0;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || cm.getActiveNetworkInfo().isConnected() == false)return 0;
        String sType = cm.getActiveNetworkInfo().getTypeName();
        if (sType.equalsIgnoreCase("WIFI"))
        {
            net = 1;
        }
        else if (sType.equalsIgnoreCase("MOBILE"))
        {
            net = getRadioNetworkType(context);
        }
        return net;
    }

    /**
     * GPRS, EDGE, CDMA, 1xRTT and IDEN give 2. UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA and HSPA give 3.
     * EVDO_B, LTE, EHRPD and HSPAP give 4. UNKNOWN and any unlisted type keep the default 2.
     */
    private static int getRadioNetworkType(Context context)
    {
        int net = 2;
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType();
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                net = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                net = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                net = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                net = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                net = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                net = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                net = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                net = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                net = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                net = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                net = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                net = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                net = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                net = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                net = 4;
        }
        return net;
    }
}
