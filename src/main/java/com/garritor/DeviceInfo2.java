/*
 * Gathers device, screen, battery and app details through static methods, each reading the Android
 * service or file it needs on every call without caching. Failures are absorbed: a missing service
 * gives zeroed metrics or memory info, an unreadable file gives "0", and a failed package lookup
 * gives an empty string or 0. Several identifiers return fixed values instead of reading the
 * device.
 */
package com.garritor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

/**
 * Reads the device's details for reports. Values that cannot be read come back empty or 0.
 */
public class DeviceInfo2 {

    public static NetworkInfo getNetworkInfo(Context context) {
        // The network info's third value is always empty here.
        return new NetworkInfo(NetworkInfo.getNetworkType(), NetworkInfo.getOperator(context), "");
    }

    /**
     * Apps cannot read the IMEI, MEID or OAID without system rights; the Android id stands in.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so an empty string is returned instead.
        return id != null ? id : "";
    }

    public static String getMeid(Context context) {
        return "";
    }

    public static String getOaid(Context context) {
        return "";
    }

    public static String getSerialNumber() {
        // Always the constant Build.UNKNOWN; nothing is read from the device.
        return Build.UNKNOWN;
    }

    /**
     * The maximum frequency of each core in kHz, comma separated.
     */
    public static String getCpuFrequencies() {
        StringBuilder sb = new StringBuilder();
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            // A core whose file is missing or unreadable reports "0", so there is always one entry
            // per core, e.g. "1800000,0" for two cores.
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            String value = "0";
            try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(f))) {
                String line = r.readLine();
                if (line != null) {
                    value = line.trim();
                }
            } catch (java.io.IOException ignored) {
            }
            if (i > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Without the service, the MemoryInfo keeps its zeroed fields, so both memory getters
            // return 0.
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getAvailableStorage(Context context) {
        // Measures the data partition; the context is not used.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getTotalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version != null ? version : "";
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Real metrics include the system bars, so they give the full display; without a
            // window manager every value stays 0.
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        return dm;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static float getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /**
     * The diagonal in inches.
     */
    public static float getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        // A zero density would mean dividing by zero, so 0 is returned instead.
        if (dm.xdpi <= 0 || dm.ydpi <= 0) {
            return 0f;
        }
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        // Pixels divided by dots per inch give inches: 1080x2340 at 400 dpi both ways is 2.7 by
        // 5.85, a diagonal of about 6.44.
        return (float) Math.sqrt(w * w + h * h);
    }

    public static float getRefreshRate2(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay().getRefreshRate() : 0f;
    }

    /**
     * The battery's full charge in mAh, from its charge counter and level.
     */
    public static double getBatteryCapacity(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm == null) {
            return 0;
        }
        int counter = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // The counter is in microampere-hours: 2,000,000 at level 50 gives 2000 mAh × 100 / 50 =
        // 4000 mAh; a missing or 0 value for either gives 0.
        return counter > 0 && level > 0 ? counter / 1000.0 * 100 / level : 0;
    }

    public static int getBatteryLevel(Context context) {
        // A null receiver reads the sticky battery broadcast without registering; the raw level is
        // returned, not scaled by EXTRA_SCALE.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) : 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        // getApplicationLabel returns a CharSequence, and valueOf turns it into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.getLongVersionCode() : 0;
    }

    public static long getLastUpdateTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.lastUpdateTime : 0;
    }
}
