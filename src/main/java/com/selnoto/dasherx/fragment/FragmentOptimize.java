/*
 * Shows live battery level and temperature in a list header above a list of installed apps, with a
 * button that opens OptimizeActivity. The view is inflated once and reused. setupLayout wires the
 * header and starts a background thread that polls for the application's installed-app list. A
 * battery receiver is registered in onResume and removed in onPause, and it fills the level text,
 * temperature text and progress bar.
 */
package com.selnoto.dasherx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.optimize.OptimizeActivity;
import com.selnoto.dasherx.adapter.AppNameAdapter;
import com.selnoto.dasherx.model.AppInfo;
import com.selnoto.dasherx.util.LogUtils;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.view.ProgressBarBatteryNgang;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentOptimize extends BaseFragment {

    private TextView txtPhanTram;
    private TextView txtNhietDo;
    private ProgressBarBatteryNgang progressBarBattery;
    private ListView listView;
    private View btnOptimize;
    /**
     * Backing list given to the adapter, filled on the UI thread from the application's
     * installed-app list.
     */
    private ArrayList<AppInfo> listItem;
    private AppNameAdapter adapter;
    //battery
    private int health;
    private int level;
    private int scale;
    private int temperature;
    private int voltage;
    private int statusBattery;

    /**
     * Set to this fragment in onCreateView just before setupLayout looks up the header views; the
     * receiver tests it so it writes to those views only after they exist.
     */
    private FragmentOptimize fragmentOptimize;

    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragmentOptimize != null) {
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                statusBattery = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                LogUtils.logRed("XXX level pin", "---   " + level);
                if (level <= 20) {


                } else if (level <= 50) {


                } else if (level <= 70) {


                } else if (level <= 90) {

                } else {

                }
                String tempString = "35";
                String levelString = String.valueOf(level);
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so a reading of 312 becomes
                // 31.2.
                double tempValue = temperature / 10.0;

                boolean is_temp_F = false;
                try {
                    // The stored value is a string, and Boolean.valueOf gives true only for "true"
                    // in any case, so a missing or other value leaves is_temp_F false.
                    is_temp_F = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(getActivity(), "is_temp_F"));
                } catch (Exception e) {
                }
                if (is_temp_F) {
                } else {
                    // The pattern keeps at most one decimal and drops a trailing zero: 31.2 shows
                    // as "31.2" and 30.0 as "30".
                    DecimalFormat df = new DecimalFormat("#.#");
                    tempString = df.format(tempValue);
                }

                txtPhanTram.setText(levelString + "%");
                txtNhietDo.setText(tempString);
                progressBarBattery.setProgress(level);
            }
        }
    };

    public static FragmentOptimize newInstance() {
        FragmentOptimize fragment = new FragmentOptimize();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the header, list and polling thread are set
        // up only once per view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_optimize, container, false);
            activity = (BaseActivity) getActivity();
            fragmentOptimize = this;
            setupLayout();
        } else {
            // A reused view may still sit in its former parent and cannot be added again until
            // removed; a null parent is absorbed by the empty catch.
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {

            }
        }

        return view;
    }

    private void setupLayout() {
        listView = (ListView) view.findViewById(R.id.optimize_listview);
        // The header is added before setAdapter, so it becomes the list's first row, and the
        // battery views below are found inside it rather than in the fragment layout.
        View header = activity.getLayoutInflater().inflate(R.layout.optimize_header, null);
        listView.addHeaderView(header);
        listItem = new ArrayList<>();
        adapter = new AppNameAdapter(activity, listItem);
        listView.setAdapter(adapter);


        // Polling runs off the UI thread so its waits do not block it: after a first 500 ms wait
        // it tries up to 50 times, 500 ms apart, stopping after about 25.5 seconds if the list
        // stays empty.
        Thread threadLoadListApp = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                // Retry until the installed app list has been loaded
                for (int i = 0; i < 50 && listItem.size() == 0; i++) {
                    // Each attempt posts to the UI thread, where the list view reads the adapter's
                    // own list: the shared list's elements are copied into it unless an earlier
                    // attempt did, and the view is refreshed.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listItem.size() == 0) {
                                listItem.addAll(activity.getAppApplication().getListAppInstall());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }

            }
        };

        threadLoadListApp.start();

        txtPhanTram = (TextView) header.findViewById(R.id.optimize_txt_sophantram_pin);
        txtNhietDo = (TextView) header.findViewById(R.id.optimize_txt_nhietdo_pin);
        progressBarBattery = (ProgressBarBatteryNgang) header.findViewById(R.id.optimize_battery_progress);
        btnOptimize = header.findViewById(R.id.optimize_btn_optimize);
        btnOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeActivity(OptimizeActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right after registering and the header fills without waiting for a
            // change.
            getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {

        }
        try {
            activity.sendGA(getClass().getSimpleName(), "Batteryfragment", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume so the receiver is not kept while the
            // fragment is paused; unregistering a receiver that never registered throws, and that
            // is swallowed here.
            getActivity().unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {

        }
    }
}
