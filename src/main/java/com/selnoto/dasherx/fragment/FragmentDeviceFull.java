/*
 * Builds one scrolling list of device details in fixed sections: CPU, GPU, memory, storage,
 * network and general. Each loader gathers its rows off the main thread, or after a delay for the
 * GPU, then appends them to the shared list lsInfo on the UI thread, notifies the adapter and
 * starts the next loader, so sections appear in that order. GPU strings come from a temporary
 * GLSurfaceView whose renderer writes static fields. A runnable, posted every 4 seconds while the
 * fragment is resumed, rewrites the CPU frequency, load and temperature rows in place by their
 * index.
 */
package com.selnoto.dasherx.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.device.NetworkActivity;
import com.selnoto.dasherx.adapter.DetailInfoAdapter;
import com.selnoto.dasherx.model.Infos;
import com.selnoto.dasherx.util.CpuInfoManager;
import com.selnoto.dasherx.util.InfoManager;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.util.Utils;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FragmentDeviceFull extends BaseFragment {
    private RecyclerView mRecyclerView;
    private DetailInfoAdapter mDetailInfoAdapter;
    /**
     * Single list shown by the adapter. Every section is appended here on the UI thread, and the
     * periodic refresh finds CPU rows by position, so the row order of the CPU section must not
     * change.
     */
    private ArrayList<Infos> lsInfo = new ArrayList<>();

    private GLSurfaceView mGlSurfaceView;
    /**
     * Only onSurfaceCreated does work: once a GL context exists it copies the driver's strings
     * into the static fields, so nothing is drawn.
     */
    private GLSurfaceView.Renderer mGlRenderer = new GLSurfaceView.Renderer() {
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
        }

        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            // Runs on the GL thread. The fields are volatile so the main-thread handler in
            // loadDetailGPU sees these writes.
            gpuRenderer = gl10.glGetString(GL10.GL_RENDERER);
            gpuVendor = gl10.glGetString(GL10.GL_VENDOR);
            gpuVersion = gl10.glGetString(GL10.GL_VERSION);
            gpuExtension = gl10.glGetString(GL10.GL_EXTENSIONS);
        }

        public void onDrawFrame(GL10 gl10) {
        }
    };

    /**
     * Static, so values from a surface created by an earlier instance stay visible. They remain ""
     * if no surface has been created when they are read.
     */
    private static volatile String gpuRenderer = "";
    private static volatile String gpuVendor = "";
    private static volatile String gpuVersion = "";
    private static volatile String gpuExtension = "";
    Handler handler = new Handler();
    /**
     * Built by updatecpuruntime on the first onCreateView and posted by onResume. It reposts
     * itself after each pass.
     */
    Runnable runnable;

    public static FragmentDeviceFull newInstance() {
        return new FragmentDeviceFull();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // The view is inflated and the loaders started only once. Later calls reuse the same view
        // and the rows already in lsInfo.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_device_full, viewgroup, false);
            activity = (BaseActivity) getActivity();
            setupLayout();
            loadDetailCPU();
            // Only builds the refresh runnable; onResume is what schedules it.
            updatecpuruntime();
        } else {
            // Detaches the reused view from its old parent so it can be attached again. When it
            // has no parent, getParent is null and the exception is swallowed, so the view is
            // returned either way.
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {

            }
        }
        return view;
    }

    private void setupLayout() {
        /*RecyclerView*/
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mDetailInfoAdapter = new DetailInfoAdapter(activity, lsInfo);
        mRecyclerView.setAdapter(mDetailInfoAdapter);
    }

    /**
     * Builds the CPU section. The order is: header row (index 0), a name row for each Hardware
     * line, the Cores row, one row per core, load, temperature, then Features and Processor. The
     * refresh relies on this layout. Any exception here ends the whole chain, so no later section
     * is loaded.
     */
    private void loadDetailCPU() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Infos> rows = new ArrayList<>();
                try {
                    sleep(100);
                    // Across this file the third argument is 0 on section header rows and 1 on
                    // value rows.
                    rows.add(new Infos(getString(R.string.cpu_CPU_Information), Utils.readCPUinfo(), 0, 0));
                    int cpuTemp = CpuInfoManager.getCpuTemp();
                    String temp = "";
                    // A negative reading means no temperature. temp then stays "", but the row is
                    // still added so the indexes do not shift.
                    if (cpuTemp >= 0) {
                        boolean isTempF = false;
                        try {
                            // Boolean.valueOf yields true only for "true" in any case; null, any
                            // other text, or a thrown exception leaves Celsius.
                            isTempF = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(activity, "is_temp_F"));
                        } catch (Exception e) {

                        }

                        if (isTempF) {
                            // The cast truncates before 32 is added. For example, 37 °C gives 37 *
                            // 1.8 = 66.6, which becomes 66, plus 32 gives 98 °F.
                            cpuTemp = (int) (cpuTemp * 1.8) + 32;
                            temp = cpuTemp + " °F" ;
                        } else {
                            temp = cpuTemp + " °C";
                        }
                    }
                    Infos feature = new Infos();
                    Infos processor = new Infos();
                    // Each line of the CPU info text is split into a name and a value. A repeated
                    // Hardware line adds one row each time. A repeated Features or Processor line
                    // overwrites the same object, so the last one wins.
                    String[] arrayCpuInfo = InfoManager.HardwareInfo.getCpuInfo().split("\n");
                    for (int i = 0; i < arrayCpuInfo.length; i++) {
                        if (arrayCpuInfo[i].length() > 0) {
                            // At most two parts, so a line with an empty value gives "" as its value.
                            String nameValue[] = arrayCpuInfo[i].split("[:]", 2);
                            if (nameValue[0].trim().equals("Hardware")) {
                                // The value keeps any whitespace that follows the colon.
                                rows.add(new Infos(getString(R.string.cpu_CPU_Name), nameValue[1], 1, 0));
                            } else if (nameValue[0].trim().equals("Features")) {
                                feature.setName(getString(R.string.cpu_Features));
                                feature.setInfo(nameValue[1]);
                                feature.setIcon(0);
                                feature.setType(1);
                            } else if (nameValue[0].trim().equals("Processor")) {
                                processor.setName("Processor");
                                processor.setInfo(nameValue[1]);
                                processor.setIcon(0);
                                processor.setType(1);
                            }
                        }
                    }
                    // The Cores count comes from Utils, but the per-core rows below, like the
                    // refresh, use availableProcessors. The refresh's index arithmetic therefore
                    // counts on exactly that many core rows.
                    rows.add(new Infos(getString(R.string.cpu_Cores), Utils.getNumCores() + "", 1, 0));
                    Integer ncores =  Runtime.getRuntime().availableProcessors();
                    // Counts down, so the rows are appended from Core ncores down to Core 1. Core
                    // i reads the file of cpu(i-1).
                    for(Integer i=ncores;i>0; i--){
                        String result = InfoManager.readLineFrom("/sys/devices/system/cpu/cpu"+(i-1)+"/cpufreq/scaling_cur_freq");
                        if(result.equals("Stop")) {
                            rows.add(new Infos("  Core "+i+" ", result + " MHz", 1, 0));
                        } else {
                            // scaling_cur_freq is in kHz, and integer division gives MHz. For
                            // example, 1804800 becomes 1804 MHz. The value "Stop" is shown as it
                            // stands instead of being parsed.
                            rows.add(new Infos("  Core "+i+" ", (Long.parseLong(result)/1000) + " MHz", 1, 0));
                        }
                    }
                     rows.add(new Infos(getString(R.string.cpu_CPU_Load), (Utils.readUsage() * 100) + "%", 1, 0));

                    rows.add(new Infos(getString(R.string.cpu_Temperature), temp, 1, 0));

                    // An empty Infos is added even when no Features or Processor line was found.
                    // These two rows come after temperature, outside the range the refresh
                    // rewrites.
                    rows.add(feature);

                    rows.add(processor);

                    // Rows are collected on worker threads, then added to the list, and the adapter
                    // notified, on the UI thread once the section is complete.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lsInfo.addAll(rows);
                            mDetailInfoAdapter.notifyDataSetChanged();
                            // Called inside the UI-thread runnable because it adds a view to the
                            // layout and creates a Handler on the current thread's looper.
                            loadDetailGPU();
                        }
                    });
                } catch (Exception e) {
                }
            }

        }.start();
    }

    /**
     * Adds a GLSurfaceView to the root layout so a GL context is created and the renderer fills
     * the GPU fields. 500 ms later, on the main thread, it reads those fields, appends the GPU
     * rows and removes the view. Whatever the fields hold at that moment is shown, even if the
     * surface was not yet created.
     */
    private void loadDetailGPU() {
        final RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.layoutRoot);
        mGlSurfaceView = new GLSurfaceView(activity);
        mGlSurfaceView.setRenderer(mGlRenderer);

        rlRoot.addView(mGlSurfaceView);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                lsInfo.add(new Infos(getString(R.string.gpu_GPU_informations), "", 0, 0));
                // These read the static volatile fields that the GL thread may have written.
                lsInfo.add(new Infos(getString(R.string.gpu_Renderer), gpuRenderer, 1, 0));
                lsInfo.add(new Infos(getString(R.string.gpu_Vendor), gpuVendor, 1, 0));
                lsInfo.add(new Infos(getString(R.string.gpu_Version), gpuVersion, 1, 0));

                // GL_EXTENSIONS separates its names by spaces. An empty string gives no row.
                String[] arrayGpuExtension = TextUtils.split(gpuExtension.trim(), " ");

                for (int i = 0; i < arrayGpuExtension.length; i++) {
                    // Each extension name becomes its own row, with an empty value.
                    lsInfo.add(new Infos(arrayGpuExtension[i], "", 1, 0));
                }

                // The surface is only needed until the strings are read. The adapter is notified
                // only once, after all the GPU rows are added.
                rlRoot.removeView(mGlSurfaceView);
                mDetailInfoAdapter.notifyDataSetChanged();
                loadDetailMemory();

            }
        }, 500);
    }

    /**
     * Builds the memory section on a worker thread and then hands off to the storage loader on the
     * UI thread.
     */
    private void loadDetailMemory() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Infos> rows = new ArrayList<>();
                try {
                    rows.add(new Infos(getString(R.string.ram_Informations), "", 0, 0));

                    rows.add(new Infos(getString(R.string.ram_Total_Memory), Utils.getTotalMemory(activity) + " MB" , 1, 0));

                    rows.add(new Infos(getString(R.string.ram_Free_Memory), Utils.getFreeMemory(activity) + " MB", 1, 0));

                    // The used figure is total minus free, computed from separate calls rather
                    // than from the two values shown above.
                    rows.add(new Infos(getString(R.string.ram_Usage_Memory),
                            (Utils.getTotalMemory(activity) - Utils.getFreeMemory(activity)) + " MB", 1, 0));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lsInfo.addAll(rows);
                            mDetailInfoAdapter.notifyDataSetChanged();
                            loadDetailStorage();
                        }
                    });
                } catch (Exception e) {
                }
            }

        }.start();
    }

    /**
     * Builds the storage section. Utils already returns the sizes as display strings, so no unit
     * is appended here.
     */
    private void loadDetailStorage() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Infos> rows = new ArrayList<>();
                try {
                    rows.add(new Infos(getString(R.string.storage_Storage_Informations), "", 0, 0));

                    rows.add(new Infos(getString(R.string.storage_Total_Avaiable), Utils.getTotalExternalMemorySize(), 1, 0));

                    rows.add(new Infos(getString(R.string.storage_Free), Utils.getAvailableExternalMemorySize(), 1, 0));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lsInfo.addAll(rows);
                            mDetailInfoAdapter.notifyDataSetChanged();
                            // Started from the UI-thread runnable. Here execute runs on the main
                            // thread, where AsyncTask expects it.
                            new GetNetworkInfo().execute();
                        }
                    });
                } catch (Exception e) {
                }
            }

        }.start();
    }

    /**
     * Fetches public network details in the background, then adds network rows and the Wi-Fi speed
     * on the UI thread, and starts the general section last.
     */
    private class GetNetworkInfo extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String networkInfoResult = "";
            try {
                // If the request fails, the result stays "" and onPostExecute still runs.
                networkInfoResult = runCheckNet("http://ip-api.com/json");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return networkInfoResult;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);

            try {
                Gson gson = new Gson();
                // Gson maps the JSON into NetworkActivity.NetworkInfo. addNetworkRows writes
                // directly into lsInfo, which is fine because onPostExecute runs on the UI thread.
                // A failure here is printed, and the Wi-Fi row and the general section still
                // follow.
                NetworkActivity.NetworkInfo networkInfo = gson.fromJson(results, NetworkActivity.NetworkInfo.class);
                NetworkActivity.addNetworkRows(getContext(), lsInfo, networkInfo);


            } catch (Exception e) {
                e.printStackTrace();
            }

            //add wifi speed
            if (!getWifiSpeed().isEmpty()) {
                lsInfo.add(new Infos(getString(R.string.net_Wifi_Speed), getWifiSpeed() + " Mbps", 1, 0));
            }


            mDetailInfoAdapter.notifyDataSetChanged();

            // Last link of the chain, so the general section ends the list.
            loadDetailGeneral();
        }
    }

    private String getWifiSpeed() {
        String wifiSpeed = "";
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            wifiSpeed = wifiInfo.getLinkSpeed() + "";
        }
        return wifiSpeed;
    }

    /**
     * A synchronous OkHttp call, so it must run off the main thread: doInBackground is its only
     * caller. The body is returned even for HTTP error status codes, because execute only throws
     * on I/O failure.
     */
    private String runCheckNet(String url) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();

        return response.body().string();
    }


    /**
     * Builds the device, display and operating-system rows. Like the other loaders, it swallows
     * any exception and drops the whole section.
     */
    private void loadDetailGeneral() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Infos> rows = new ArrayList<>();
                try {
                    DisplayMetrics dm = new DisplayMetrics();
                    // getRealMetrics, from API 17 on, counts the full panel including the system
                    // bars. getMetrics reports only the app-usable area.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    } else {
                        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    }
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    String screenResolution;
                    // The larger side is always written first. For example, a portrait 1080 by
                    // 2340 screen gives "2340x1080".
                    if (width > height) {
                        screenResolution = dm.widthPixels + "x" + dm.heightPixels;
                    } else {
                        screenResolution = dm.heightPixels + "x" + dm.widthPixels;
                    }

                    // Size in inches per axis is pixels divided by dpi, and the diagonal follows
                    // from Pythagoras. For example, 1080/400 = 2.7 and 2340/400 = 5.85, so
                    // sqrt(7.29 + 34.2225) ≈ 6.443, which "#.##" formats as "6.44".
                    double x = dm.widthPixels / dm.xdpi;
                    double y = dm.heightPixels / dm.ydpi;
                    double screenInches = Math.sqrt(x * x + y * y);
                    DecimalFormat df = new DecimalFormat("#.##");

                    rows.add(new Infos(getString(R.string.general_Device_Information), "", 0, 0));

                    rows.add(new Infos(getString(R.string.device), Build.MODEL, 1, 0));

                    rows.add(new Infos(getString(R.string.general_Host_name), Build.MANUFACTURER, 1, 0));

                    rows.add(new Infos(getString(R.string.general_Display), "", 0, 0));

                    rows.add(new Infos(getString(R.string.general_Screen_Resolution), screenResolution, 1, 0));

                    rows.add(new Infos(getString(R.string.general_Screen_Size), df.format(screenInches) + " \"", 1, 0));

                    rows.add(new Infos(getString(R.string.general_Pixel_Density), Utils.getDensityInfo(activity), 1, 0));

                    rows.add(new Infos(getString(R.string.general_Operating), "", 0, 0));

                    rows.add(new Infos("OS", "Android", 1, 0));

                    rows.add(new Infos(getString(R.string.general_OS_Version), Build.VERSION.RELEASE, 1, 0));

                    rows.add(new Infos(getString(R.string.general_OS_Level), Build.VERSION.SDK_INT + "", 1, 0));

                    rows.add(new Infos(getString(R.string.general_MAC_Address), Utils.getMACAddress(activity), 1, 0));

                    rows.add(new Infos(getString(R.string.general_Board), Build.BOARD, 1, 0));

                    rows.add(new Infos(getString(R.string.general_Brand), Build.BRAND, 1, 0));

                    rows.add(new Infos(getString(R.string.general_Hardware), Build.HARDWARE, 1, 0));

                    rows.add(new Infos(getString(R.string.general_OpenGL), Utils.getOPENGL(activity), 1, 0));

                    rows.add(new Infos(getString(R.string.general_Boottloader), Build.BOOTLOADER, 1, 0));

                    rows.add(new Infos(getString(R.string.general_Kernel_Architecture), System.getProperty("os.arch"), 1, 0));

                    // Joins the kernel version and the build's incremental id, as in
                    // "version(incremental)".
                    rows.add(new Infos(getString(R.string.general_Kernel_Version), System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")", 1, 0));


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lsInfo.addAll(rows);
                            mDetailInfoAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                }
            }

        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules the first CPU refresh 4 seconds after resuming. Later passes are reposted by
        // the runnable itself.
        handler.postDelayed(runnable, 4000);
        try {
            // Reports a screen view through the activity. Failures are only printed, so resuming
            // continues.
            activity.sendGA(this.getClass().getSimpleName(), "Devicefragment", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes a pending refresh. A pass already running on its worker thread still finishes,
        // but it will not repost because isResumed is then false.
        handler.removeCallbacks(runnable);
    }

    /**
     * Creates the refresh runnable. Each pass reads the temperature on a new worker thread, then
     * on the UI thread rewrites the core frequency, load and temperature rows at their known
     * indexes and notifies the adapter.
     */
    private void updatecpuruntime() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same conversion as in loadDetailCPU: truncating Fahrenheit when the
                            // preference is set, and "" for a negative reading.
                            final int cpuTemp = CpuInfoManager.getCpuTemp();


                            final String finalTemp;
                            int finalTMP = cpuTemp;

                            if (cpuTemp >= 0) {
                                boolean isTempF = false;
                                try {
                                    isTempF = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(activity, "is_temp_F"));
                                } catch (Exception e) {

                                }
                                if (isTempF) {
                                    finalTMP = (int) (finalTMP * 1.8) + 32;
                                    finalTemp = finalTMP + " °F";
                                } else {
                                    finalTemp = finalTMP + " °C";
                                }
                            } else {
                                finalTemp = "";
                            }


                            // The list is edited on the UI thread, where the adapter reads it.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Integer ncores =  Runtime.getRuntime().availableProcessors();
                                    // The core rows follow the Cores row: index 3 after a CPU name
                                    // row, 2 when /proc/cpuinfo has no Hardware line.
                                    int first = getString(R.string.cpu_Cores).equals(lsInfo.get(1).getName()) ? 2 : 3;

                                    // Replace the load and temperature rows that follow the
                                    // per-core rows
                                    lsInfo.remove(ncores + first);
                                    // After the first removal, the temperature row shifts into the
                                    // same index, so the second removal takes it. For example,
                                    // with 4 cores and a CPU name row, first is 3 and index 7 is
                                    // removed twice.
                                    lsInfo.remove(ncores + first);
                                    // Temperature goes in first, and load inserted at the same
                                    // index then pushes it down one place, so the rows read load
                                    // then temperature, as in the first load.
                                    lsInfo.add(ncores + first, new Infos(getString(R.string.cpu_Temperature), finalTemp, 1, 0));

                                    lsInfo.add(ncores + first, new Infos(getString(R.string.cpu_CPU_Load), (Utils.readUsage() * 100) + "%", 1, 0));

                                    // Rebuild the per-core frequency rows starting at index first
                                    for(Integer i=ncores;i>0; i--){
                                        // Removing index first ncores times drops every core row,
                                        // because each removal shifts the next core row into index
                                        // first.
                                        lsInfo.remove(first);
                                    }

                                    for(Integer i=ncores;i>0; i--){
                                        // Same read and kHz to MHz conversion as the first load,
                                        // but done here on the UI thread.
                                        String result = InfoManager.readLineFrom("/sys/devices/system/cpu/cpu"+(i-1)+"/cpufreq/scaling_cur_freq");
                                        if(result.equals("Stop")) {
                                            // Each insert at first pushes the earlier ones down, so
                                            // after the loop the rows run Core 1 up to Core ncores.
                                            // This is the reverse of the first load, which appended
                                            // them from Core ncores down.
                                            lsInfo.add(first, new Infos("  Core "+i+" ", result + " MHz", 1, 0));
                                        } else {
                                            lsInfo.add(first, new Infos("  Core "+i+" ", (Long.parseLong(result)/1000) + " MHz", 1, 0));
                                        }
                                    }

                                    // Notified once, after every core, load and temperature row
                                    // has been replaced.
                                    mDetailInfoAdapter.notifyDataSetChanged();
                                    // The refresh reposts itself only after a pass completes, and
                                    // only while resumed. It first drops the pass that onResume
                                    // posted meanwhile, so one chain runs. onPause removes
                                    // whatever is pending.
                                    handler.removeCallbacks(runnable);
                                    if (isResumed()) {
                                        // Reposts from this UI-thread step, so a refresh starts
                                        // only after the previous pass has updated the list.
                                        handler.postDelayed(runnable, 4000);
                                    }
                                }
                            });
                        }

                    }).start();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
    }
}
