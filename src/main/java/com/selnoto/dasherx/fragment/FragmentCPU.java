/*
 * Shows live CPU load, RAM use, internal-storage use and CPU temperature on four circular gauges,
 * and has three buttons that open the cache-cleaning, RAM-boost and cooling screens. onCreateView
 * inflates the layout once. It then wires the buttons, finds the gauges, picks the RAM scale
 * factor and builds the temperature runnable. onResume starts a background thread that polls every
 * two seconds and, while home tab index 1 is shown, posts CPU, RAM and storage updates to the UI
 * thread; it also schedules the temperature chain. onPause stops both. The worker threads and UI
 * callbacks share the fragment's fields, including increaPercent and the temperature values.
 */
package com.selnoto.dasherx.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.activity.clear.BoostRamActvity;
import com.selnoto.dasherx.activity.clear.ClearCacheActivity;
import com.selnoto.dasherx.activity.clear.CoolingActivity;
import com.selnoto.dasherx.util.CpuInfoManager;
import com.selnoto.dasherx.util.FilterNumberString;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.util.Utils;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

public class FragmentCPU extends BaseFragment{
    private FragmentCPU fragmentCPU;

    private View btnClearCache;
    private View btnBoostRam;
    private View btnCoolCPU;

    /**
     * Created with the looper of the thread that constructs the fragment; the temperature runnable
     * and its re-posts run there.
     */
    Handler handler = new Handler();
    /**
     * Built by setTempCpu during the first onCreateView. onResume posts it and onPause removes it,
     * so it must exist before the first resume.
     */
    Runnable runnable;
    /**
     * Written on a worker thread and read on the UI thread to set the temperature bar; after
     * conversion it holds Fahrenheit, not Celsius.
     */
    int tempCpu =  1;
    /**
     * Keeps the previous text when the sensor read is negative, because only non-negative reads
     * reformat it.
     */
    String txttempCpu = "";
    private TextView txtRamProgress;
    private TextView txtStorageProgress;
    private TextView txtCpuProgress;
    private TextView txtTempProgress;
    private CircleProgressbar progressRAM;
    private CircleProgressbar progressROM;
    private CircleProgressbar progressCPU;
    private CircleProgressbar progressTemp;

    /**
     * Non-null only between onResume and onPause; the null check in onResume allows only one
     * polling thread per resume.
     */
    private ThreadDeviceCheck threadDeviceCheck;
    private int temperature;

    /**
     * Set once by memBoost, between 0.93 and 1; values below 1 enlarge the free memory used in the
     * RAM gauge.
     */
    private float increaPercent;

    public FragmentCPU() {
    }

    public static FragmentCPU newInstance() {
        FragmentCPU fragment = new FragmentCPU();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated, so setup
        // runs only on first inflation and the listeners, gauges and increaPercent keep their
        // first values.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cpu, container, false);
            activity = (BaseActivity) getActivity();
            fragmentCPU = this;
            setupLayout();
            initRamRomCpu();
            memBoost();
            setTempCpu();
        } else {
            // Detaches the kept view from its old parent so it can be returned for the new
            // container; with no parent, removeView is called on null and the exception is
            // ignored.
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

        btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestPermissionWrite(ClearCacheActivity.class);
            }
        });


        btnBoostRam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeActivity(BoostRamActvity.class);
            }
        });


        btnCoolCPU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeActivity(CoolingActivity.class);
            }
        });
    }

    private void initRamRomCpu() {
        progressRAM = (CircleProgressbar) view.findViewById(R.id.device_progress_ram);
        progressROM = (CircleProgressbar) view.findViewById(R.id.device_progress_storage);
        progressCPU = (CircleProgressbar) view.findViewById(R.id.device_progress_cpu);
        progressTemp = (CircleProgressbar) view.findViewById(R.id.device_progress_temp);

        txtCpuProgress = (TextView) view.findViewById(R.id.device_cpu_txt_progress);
        txtTempProgress = (TextView) view.findViewById(R.id.device_temp_txt_progress);
        txtRamProgress = (TextView) view.findViewById(R.id.device_ram_txt_progress);
        txtStorageProgress = (TextView) view.findViewById(R.id.device_storage_txt_progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a HomeActivity here or this cast throws, though onCreateView only needs
        // a BaseActivity.
        activity = (HomeActivity) getActivity();
        if (threadDeviceCheck == null) {
            threadDeviceCheck = new ThreadDeviceCheck();
            threadDeviceCheck.start();
        }
        // The first temperature read happens 4 s after resume. After that the runnable re-posts
        // itself after each reading while resumed.
        handler.postDelayed(runnable, 4000);
        try {
            // sendGA failures are caught and printed so they don't interrupt resuming.
            activity.sendGA(getClass().getSimpleName(), "CPUFragment", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (threadDeviceCheck != null) {
            // Clears the loop flag; the thread exits after its current sleep of up to two seconds,
            // and an update already posted may still run.
            threadDeviceCheck.isRunning = false;
            threadDeviceCheck = null;
        }
        handler.removeCallbacks(runnable);
    }

    public class ThreadDeviceCheck extends Thread {
        boolean isRunning = false;

        public ThreadDeviceCheck() {
            isRunning = true;
        }

        @Override
        public void run() {
            while (isRunning) {
                // Only posts gauge updates while tab index 1 is current; otherwise the loop just
                // sleeps.
                if (HomeActivity.INDEX_TAB_NOW == 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // readUsage is scaled to a percent and truncated, e.g. 0.375 gives 37;
                            // values below 0 or above 100 are shown as 20.
                            int cpuUsage = (int) (Utils.readUsage() * 100);
                            if (cpuUsage < 0 || cpuUsage > 100) {
                                cpuUsage = 20;
                            }
                            progressCPU.setProgress(cpuUsage);
                            txtCpuProgress.setText(cpuUsage + "%");



                            // Free memory is scaled by (2 - increaPercent). Example: total 4000,
                            // free 1000, increaPercent 0.93 gives free 1070, used 2930, 73%. With
                            // increaPercent 1 the reading is unscaled.
                            // The kept activity, not getActivity(), which is null once an update
                            // posted before the fragment was detached runs.
                            float freeMemory = Utils.getFreeMemory(activity) * (2 - increaPercent);

                            float totalMemory = Utils.getTotalMemory(activity);

                            float usedMemory = totalMemory - freeMemory;

                            float percent = (usedMemory * 100 / totalMemory);


                            progressRAM.setProgress((int) percent);

                            txtRamProgress.setText((int)percent + "%");



                            try {
                                // Both sizes go through filterNumber then Integer.valueOf; any
                                // parse failure is caught and leaves the storage gauge unchanged.
                                // Example: total 64 and available 16 give used 48 and 75%.
                                int totalRom = Integer.valueOf(FilterNumberString
                                        .filterNumber(Utils.getTotalInternalMemorySize()));
                                int availableRom = Integer.valueOf(FilterNumberString
                                        .filterNumber(Utils.getAvailableInternalMemorySize()));

                                int usedRom = totalRom - availableRom;

                                float percentRom = (usedRom * 100f / totalRom);
                                progressROM.setProgress((int)percentRom);
                                txtStorageProgress.setText((int)percentRom + "%");
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                }
                try {
                    // Sets the two-second poll period; an interrupt only prints the trace and the
                    // loop carries on.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A resume may have started a newer thread meanwhile; its reference stays.
            if (threadDeviceCheck == this) {
                threadDeviceCheck = null;
            }
        }
    }


    /**
     * Derives increaPercent from the age of the date_last mark in the CACHE preferences: under 1
     * min 0.93, under 1.5 min 0.95, under 2 min 0.97, under 3 min 0.99, otherwise 1. Example: a
     * mark 80 s old gives 0.95.
     */
    private void memBoost() {
        SharedPreferences prefSet = getActivity().getSharedPreferences("CACHE", Context.MODE_PRIVATE);

        long timeCurrent = System.currentTimeMillis();

        // A missing mark reads as 0, so the age is the whole epoch time and increaPercent becomes
        // 1.
        long timeSet = prefSet.getLong("date_last", 0);

        long timeRemain = (timeCurrent - timeSet);

        if (timeRemain < (1 * 60 * 1000)) {

            increaPercent = 0.93f;

        } else if (timeRemain < (1.5 * 60 * 1000)) {

            increaPercent = 0.95f;
        } else if (timeRemain < (2 * 60 * 1000)) {

            increaPercent = 0.97f;

        } else if (timeRemain < (3 * 60 * 1000)) {

            increaPercent = 0.99f;

        } else if (timeRemain <= (10 * 60 * 1000)) {

            increaPercent = 1f;

        } else if (timeRemain <= (120 * 60 * 1000)) {

            increaPercent = 1f;

        } else {

            increaPercent = 1f;

        }


        // Stores the current time as the new mark only when more than 10 minutes have passed; a
        // younger mark is left unchanged, so its age keeps growing.
        if (timeRemain > (10 * 60 * 1000) || timeRemain > (120 * 60 * 1000)) {

            long timeCurrent1 = System.currentTimeMillis();


            SharedPreferences.Editor editor = prefSet.edit();

            editor.putLong("date_last", timeCurrent1);
            // commit writes synchronously on the calling thread, so the mark is stored before
            // onCreateView returns.
            editor.commit();
        }
    }

    /**
     * Only builds the runnable. Each run reads the temperature on a new thread, then hops to the
     * UI thread to show it and schedule the next read.
     */
    private void setTempCpu(){

        runnable = new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tempCpu = CpuInfoManager.getCpuTemp();

                        // A negative reading skips formatting, so the bar gets the negative value
                        // while the text keeps its last reading.
                        if (tempCpu >= 0) {

                            boolean isTempF = false;
                            try {
                                // The setting is stored as a string; Boolean.valueOf gives true
                                // only for "true" in any case, and an exception leaves Celsius.
                                isTempF = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(activity,"is_temp_F"));
                            } catch (Exception e){}
                            if (isTempF) {
                                // Example: 50 °C gives (int) 90.0 + 32 = 122 °F; the bar is then
                                // set to 122, not 50.
                                tempCpu = (int) (tempCpu * 1.8) + 32;
                                txttempCpu = tempCpu + " °F";
                            }else {
                                txttempCpu = tempCpu + " °C";
                            }
                        }

                        // Posts through the activity kept in the field, which stays set after the
                        // fragment is detached.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtTempProgress.setText(txttempCpu);
                                progressTemp.setProgress(tempCpu);
                                // Only while resumed, and in place of a read that onResume posted
                                // meanwhile, so one chain runs.
                                handler.removeCallbacks(runnable);
                                if (isResumed()) {
                                    handler.postDelayed(runnable,4000);
                                }

                            }
                        });
                    }
                }).start();

            }
        };
    }

}
