/*
 * Shows three buttons whose clicks go through MyAdmobController.showAdsFullBeforeDoAction, whose
 * callback then opens the cache-cleaning, RAM-boost or cooling screen. It also holds a
 * reflection-based cache scan. getCaches asks PackageManager's getPackageSizeInfo about every
 * installed package. Each MyPackageStateObserver callback adds that package's cache size to the
 * running total cacheS and appends details to sb. A one-second delayed task then shows a
 * completion toast. The view is inflated once and reused when the fragment's view is recreated.
 */
package com.selnoto.dasherx.fragment;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.clear.BoostRamActvity;
import com.selnoto.dasherx.activity.clear.ClearCacheActivity;
import com.selnoto.dasherx.activity.clear.CoolingActivity;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.global.ToastApp;

import java.lang.reflect.Method;
import java.util.List;

public class FragmentClear extends BaseFragment {

    private View btnClearCache;
    private View btnBoostRam;
    private View btnCoolCPU;

    /**
     * Report text that getCaches resets and the observer callbacks extend, one entry per package
     * with cache.
     */
    StringBuilder sb = new StringBuilder();
    StringBuilder sbCache = new StringBuilder();

    public FragmentClear() {
    }

    public static FragmentClear newInstance() {
        FragmentClear fragment = new FragmentClear();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view is kept across view recreations, so listeners are attached only on first
        // inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_clear, container, false);
            activity = (BaseActivity) getActivity();
            setupLayout();
        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception ex) {

            }
        }
        return view;
    }

    private void setupLayout() {
        btnClearCache = view.findViewById(R.id.fragment_clear_btn_clear_cache);
        btnBoostRam = view.findViewById(R.id.fragment_clear_btn_boost_ram);
        btnCoolCPU = view.findViewById(R.id.fragment_clear_btn_cpu_cooler);

        // Cache clearing goes through the activity's write-permission request; the other two
        // buttons switch screens directly.
        btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAdmobController.showAdsFullBeforeDoAction(getContext(), new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        activity.requestPermissionWrite(ClearCacheActivity.class);
                    }
                }, false);
            }
        });


        btnBoostRam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAdmobController.showAdsFullBeforeDoAction(getContext(), new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        activity.changeActivity(BoostRamActvity.class);
                    }
                }, false);
            }
        });


        btnCoolCPU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAdmobController.showAdsFullBeforeDoAction(getContext(), new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        activity.changeActivity(CoolingActivity.class);
                    }
                }, false);
            }
        });
    }


    private PackageManager pm;
    /**
     * Bound to the looper of the thread that constructs the fragment; runs the delayed completion
     * task.
     */
    Handler mHadler = new Handler();

    private void getCaches() {
        pm = activity.getPackageManager();
        // 通过getPackageManager()的getInstalledPackages方法获得PackageInfo
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        // 获得所有apk数量
        int sumapk = packinfos.size();
        // Counts each package attempted, whether the reflective call succeeded or threw.
        int i = 0;
        // Clears the previous report before a new scan; cacheS is not reset here, so totals add up
        // across scans.
        sb.delete(0, sb.length());
        sb.append("所有已安装的app信息：\n");
        sb.append("所有App 总和：" + sumapk + " \n");
        for (PackageInfo pinfo : packinfos) {
            String packname = pinfo.packageName;

            // 通过反射获取PackageManager的方法

            try {
                // getPackageSizeInfo is hidden from the SDK, so it is looked up by reflection; if
                // the lookup or call fails, the trace is printed and the package is skipped.
                Method method = PackageManager.class
                        .getDeclaredMethod("getPackageSizeInfo", String.class,
                                IPackageStatsObserver.class);
                // Results arrive later through the observer, so the fixed one-second delay below
                // is not tied to when they arrive.
                method.invoke(pm, packname, new MyPackageStateObserver());
                i++;
            } catch (Exception e) {
                i++;
                e.printStackTrace();
            }

        }
        mHadler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, "缓存信息获取完成", Toast.LENGTH_SHORT).show();
                sbCache.append(Formatter.formatFileSize(activity, cacheS)
                        + "\n");
                sbCache.delete(0, sbCache.length());
            }
        }, 1000);

    }

    /**
     * Running sum of cacheSize in bytes over every observer callback so far; it starts at 0.
     */
    private long cacheS;

    // 获得缓存信息的方法
    class MyPackageStateObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {

            // 缓存大小
            long cacheSize = pStats.cacheSize;

            // 代码大小
            long codeSize = pStats.codeSize;

            // 数据大小
            long dataSize = pStats.dataSize;
            String packageName = pStats.packageName;
            // Every callback adds to the total whatever succeeded says; only packages with a
            // positive cache size get an entry in sb.
            cacheS = cacheS + cacheSize;
            if (cacheSize > 0) {
                sb.append("packageName = " + packageName + "\n");
                sb.append("   cacheSize: " + cacheSize + "\n");

                sb.append("   dataSize: " + dataSize + "\n");
                sb.append("-----------------------\n");
                // Logs the whole accumulated report each time, so later entries repeat all earlier
                // ones.
                Log.e("aaaa", sb.toString());
            }

        }
    }

    // 根据反射清除缓存的类
    class ClearCacheObj extends IPackageDataObserver.Stub {

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded)
                throws RemoteException {
            // Shows whether the removal succeeded, through the activity kept in the field.
            ToastApp.show(activity, "ClearCacheObj： " + succeeded);

        }
    }

}
