package com.selnoto.dasherx.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.selnoto.dasherx.model.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class Utils {
    public static final int TYPE_NOT_CONNECTED = -1;

    /**
     * Processes of the system that a boost leaves alone.
     */
    private static final String[] IMPORTANT_PROCESSES = {"system", "android.process.",
            "com.android.phone", "com.android.systemui", "com.android.launcher",
            "com.google.process.", "com.android.inputmethod"};

    /**
     * The previous /proc/stat reading (busy and total jiffies) that readUsage measures from.
     */
    private static long lastBusy, lastTotal;

    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The installed apps that the launcher can start, this one left out, one entry a package.
     */
    public static ArrayList<AppInfo> getListAppInstalledInfo(Context context) {
        ArrayList<AppInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HashSet<String> seen = new HashSet<>();
        seen.add(context.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (seen.add(packageName)) {
                list.add(new AppInfo(packageName, info.loadLabel(pm).toString()));
            }
        }
        return list;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Available memory in MB.
     */
    public static long getFreeMemory(Context context) {
        return getMemoryInfo(context).availMem / (1024 * 1024);
    }

    /**
     * Total memory in MB.
     */
    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem / (1024 * 1024);
    }

    /**
     * Sizes are given in whole MB, so their digits alone are the number.
     */
    private static String formatSize(long bytes) {
        return bytes / (1024 * 1024) + " MB";
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return formatSize(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public static String getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return formatSize(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public static String readCPUinfo() {
        return InfoManager.HardwareInfo.getCpuInfo();
    }

    /**
     * The jiffies of the first line of /proc/stat: {busy, total}.
     */
    private static long[] readStat() {
        String[] fields = InfoManager.readLineFrom("/proc/stat").split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length && i <= 8; i++) {
            total += Long.parseLong(fields[i]);
        }
        // idle and iowait
        long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
        return new long[]{total - idle, total};
    }

    /**
     * CPU load from 0 to 1 since the previous call (since boot on the first one); 0 when
     * /proc/stat can't be read.
     */
    public static synchronized float readUsage() {
        try {
            long[] stat = readStat();
            long busy = stat[0] - lastBusy;
            long total = stat[1] - lastTotal;
            lastBusy = stat[0];
            lastTotal = stat[1];
            return total > 0 ? (float) busy / total : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The process's user and system time as a percent of all CPU time since boot; 0 when
     * unreadable.
     */
    public static double getCPUTime(int pid) {
        try {
            String stat = InfoManager.readLineFrom("/proc/" + pid + "/stat");
            // Fields after the command name, which is in brackets and may hold spaces.
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            long time = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            return time * 100.0 / readStat()[1];
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The type of the connected network (ConnectivityManager.TYPE_WIFI, ...), or TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() ? activeNetwork.getType() : TYPE_NOT_CONNECTED;
    }

    public static String getDensityInfo(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi + " dpi";
    }

    public static String getMACAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getOPENGL(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getDeviceConfigurationInfo().getGlEsVersion();
    }

    /**
     * Whether a charger (AC, USB or wireless) is plugged in, from the sticky battery broadcast.
     */
    public static boolean isConnectedPlugin(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isImportant(String processName) {
        for (String important : IMPORTANT_PROCESSES) {
            if (processName.startsWith(important)) {
                return true;
            }
        }
        return false;
    }
}
