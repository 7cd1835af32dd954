/*
 * Reads the size stats of every installed package through reflection, keeps the apps that report
 * cache, and shows them under a header with their total. onCreate sets up the list and buttons,
 * then scanCache sends one query per package. Each ScanObserver reply moves to the UI thread,
 * feeds onProgress and counts down pending. The reply that brings pending to zero calls onFinish.
 * Clean runs cleanCache, and the ClearCacheObserver reply empties the list, resets the header to 0
 * and shows the done panel.
 */
package com.selnoto.dasherx.activity.clear;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoto.dasherx.Manifest;
import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.global.ToastApp;
import com.selnoto.dasherx.model.JunkInfo;
import com.selnoto.dasherx.model.StorageSize;
import com.selnoto.dasherx.task.IScanCallback;
import com.selnoto.dasherx.view.ListHeaderView;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the installed apps' caches, lists each app that has cache with the total in the head,
 * and frees them all on Clean.
 */
public class ClearCacheActivity extends BaseActivity implements IScanCallback {
    private ListHeaderView header;
    /**
     * Backing list shared by the adapter, onProgress and onFinish; it is only changed on the UI
     * thread.
     */
    private ArrayList<JunkInfo> listJunk = new ArrayList<>();
    private ArrayAdapter<JunkInfo> adapter;
    private View btnClean, viewActionDone;
    /**
     * Packages whose sizes have not been reported yet.
     */
    private int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        pressBack();
        MyAdmobController.XulyQCFull(this);
        MyAdmobController.HienThiQCBanner(this, false);

        ListView listView = (ListView) findViewById(R.id.clear_cache_listview);
        // Android expects list headers to be added before setAdapter on older versions, so the
        // header is made and attached first.
        header = new ListHeaderView(this, listView);
        listView.addHeaderView(header);
        // Uses the platform two-line row: text1 shows the app label and text2 the cache size.
        // DecimalFormat "#.##" drops a zero fraction, so 1048576 bytes reads "1 MB".
        adapter = new ArrayAdapter<JunkInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, listJunk) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                JunkInfo info = getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(info.name);
                StorageSize size = convertStorageSize(info.size);
                ((TextView) v.findViewById(android.R.id.text2)).setText(new DecimalFormat("#.##").format(size.value) + " " + size.suffix);
                return v;
            }
        };
        listView.setAdapter(adapter);

        viewActionDone = findViewById(R.id.layout_action_done);
        btnClean = findViewById(R.id.clear_cache_btn_clean);
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCache();
            }
        });
        findViewById(R.id.clear_cache_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done shows a full-screen ad first and leaves the screen only when the ad
                // controller calls back.
                MyAdmobController.showAdsFullBeforeDoAction(ClearCacheActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int type) {
                        activity.onBackPressed();
                    }
                }, false);
            }
        });
        scanCache();
    }

    /**
     * Asks every installed package's sizes through the hidden getPackageSizeInfo; each answer
     * arrives in a ScanObserver.
     */
    private void scanCache() {
        onBegin();
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // pending covers every query before any reply can count it down.
        pending = packages.size();
        try {
            // The method is found by name and signature at run time. If the lookup or a call
            // throws, pending is set to 0 and the list gathered so far is totalled at once.
            Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            for (PackageInfo info : packages) {
                method.invoke(pm, info.packageName, new ScanObserver());
            }
        } catch (Exception e) {
            e.printStackTrace();
            pending = 0;
        }
        // With no packages, or after a failure, no reply is waited for, so onFinish is called
        // here.
        if (pending == 0) {
            onFinish(listJunk);
        }
    }

    @Override
    public void onBegin() {
        listJunk.clear();
        showSize(0);
    }

    @Override
    public void onProgress(JunkInfo info) {
        listJunk.add(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish(ArrayList<JunkInfo> arr) {
        // Adds the cache bytes of all listed apps; replies of 2 MB, 1 MB and 1 MB give 4194304
        // bytes, shown as 4 MB.
        long total = 0;
        for (JunkInfo info : arr) {
            total += info.size;
        }
        showSize(total);
    }

    private void showSize(long bytes) {
        StorageSize size = convertStorageSize(bytes);
        header.mSize.setText(new DecimalFormat("#.##").format(size.value));
        header.mDonVi.setText(size.suffix);
    }

    /**
     * Bytes in the largest unit that keeps the value at 1024 or less, e.g. 1536 gives 1.5 KB.
     */
    private static StorageSize convertStorageSize(long bytes) {
        String[] suffixes = {"B", "KB", "MB", "GB"};
        StorageSize size = new StorageSize();
        size.value = bytes;
        int unit = 0;
        // Divides by 1024 while the value is at least 1024 and a bigger unit exists, so the result
        // stops at GB: 5 TB of bytes shows as 5120 GB.
        while (size.value >= 1024 && unit < suffixes.length - 1) {
            size.value /= 1024;
            unit++;
        }
        size.suffix = suffixes[unit];
        return size;
    }

    /**
     * Frees the caches of all apps through the hidden freeStorageAndNotify, which needs
     * CLEAR_APP_CACHE.
     */
    private void cleanCache() {
        // When CLEAR_APP_CACHE is not granted, the user gets a toast and no request is made.
        if (checkCallingOrSelfPermission(Manifest.permission.CLEAR_APP_CACHE) != PackageManager.PERMISSION_GRANTED) {
            ToastApp.show(this, "Clearing caches is not allowed on this device");
            return;
        }
        // Disabled so a second tap cannot send another request; it is enabled again only if the
        // reflective call throws.
        btnClean.setEnabled(false);
        try {
            Method method = PackageManager.class.getMethod("freeStorageAndNotify", String.class,
                    long.class, IPackageDataObserver.class);
            // A null volume and Long.MAX_VALUE as the space wanted ask the system to free as much
            // cache as it can, across apps.
            method.invoke(getPackageManager(), null, Long.MAX_VALUE, new ClearCacheObserver());
        } catch (Exception e) {
            e.printStackTrace();
            btnClean.setEnabled(true);
        }
    }

    /**
     * Replies arrive off the main thread, so each one is posted to the UI thread, where the list,
     * adapter and pending are touched.
     */
    class ScanObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only successful replies with cache become entries, but every reply counts
                    // down pending.
                    if (succeeded && pStats.cacheSize > 0) {
                        JunkInfo info = new JunkInfo();
                        info.packageName = pStats.packageName;
                        try {
                            PackageManager pm = getPackageManager();
                            // A package that is gone by the time its reply arrives falls back to
                            // its package name as the label.
                            info.name = pm.getApplicationLabel(pm.getApplicationInfo(pStats.packageName, 0)).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            info.name = pStats.packageName;
                        }
                        info.size = pStats.cacheSize;
                        onProgress(info);
                    }
                    if (--pending == 0) {
                        onFinish(listJunk);
                    }
                }
            });
        }
    }

    class ClearCacheObserver extends IPackageDataObserver.Stub {
        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listJunk.clear();
                    adapter.notifyDataSetChanged();
                    showSize(0);
                    viewActionDone.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
