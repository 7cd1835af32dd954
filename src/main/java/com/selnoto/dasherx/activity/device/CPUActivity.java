/*
 * Lists CPU details in a RecyclerView. onCreate starts LoadTask, whose background step only sleeps
 * 50 ms. Its onPostExecute then calls Init on the UI thread, so the list is built after the layout
 * is set. Init splits the CPU info text from Utils.readCPUinfo into name and value rows. It then
 * adds temperature, core count and load rows and hands the list to a DetailInfoAdapter.
 */
package com.selnoto.dasherx.activity.device;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.DetailInfoAdapter;
import com.selnoto.dasherx.model.Infos;
import com.selnoto.dasherx.util.CpuInfoManager;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;

public class CPUActivity extends BaseActivity {

    private DetailInfoAdapter mDetailInfoAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Infos> lsInfo = new ArrayList<>();
    private static String gpuRenderer = "";
    private static String gpuVendor = "";
    private static String gpuVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu);
        new LoadTask().execute();
    }

    public void Init() {
        pressBack();
        // The empty-list guard stops rows from being added twice if Init runs again on the same
        // instance. The adapter is still rebuilt on every call.
        if (lsInfo.size() == 0) {
            // The first row holds the whole unparsed text and passes 0 as its third argument,
            // where every later row here passes 1.
            lsInfo.add(new Infos(getString(R.string.cpu_CPU_Information), Utils.readCPUinfo(), 0,0));

            // The replacements flatten the text into one "-" separated list, so each key is
            // followed by its value token with the colon stripped, e.g. "Hardware\t: X\n" gives
            // "Hardware", ": X", shown as " X".
            // Counts the processor rows, so only the first processor line is listed.
            int index = 0;
            String[] arr_info;
            String text = Utils.readCPUinfo();
            text = text.replace("\t", "-");
            text = text.replace("\n\n", "-");
            text = text.replace("\n", "-");
            arr_info = text.split("-");
            if (arr_info.length > 0) {
                for (int i = 0; i < arr_info.length; i++) {
                    if (arr_info[i].equalsIgnoreCase("Hardware")) {
                        // The value is the next array entry with its colons removed, so it keeps
                        // the leading space that followed the colon.
                        lsInfo.add(new Infos(getString(R.string.cpu_CPU_Name), arr_info[i + 1].replace(":", ""), 1,0));
                    } else if (arr_info[i].equalsIgnoreCase(getString(R.string.cpu_Processor)) && index == 0) {
                        index++;
                        lsInfo.add(new Infos(getString(R.string.cpu_Processor), arr_info[i + 1].replace(":", ""), 1,0));
                    } else if (arr_info[i].equalsIgnoreCase(getString(R.string.cpu_Features))) {

                        lsInfo.add(new Infos(getString(R.string.cpu_Features), arr_info[i + 1].replace(":", ""), 1,0));
                    } else if (arr_info[i].equalsIgnoreCase(getString(R.string.cpu_Features))) {

                        lsInfo.add(new Infos(getString(R.string.cpu_Features), arr_info[i + 1].replace(":", ""), 1,0));
                    }

                }
            }
            // A negative reading leaves strTemp empty, so the temperature row is still added, with
            // no value.
            int tempCPU = CpuInfoManager.getCpuTemp();
            String strTemp = "";
            if(tempCPU >= 0){
                boolean isTempF = false;
                try{
                    // Boolean.valueOf gives true only for the text "true" in any letter case. Any
                    // other stored text gives false, so Celsius is the default.
                    isTempF = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(this,"is_temp_F"));
                }catch (Exception e){
                }
                if(isTempF){
                    // Example: 40 °C gives 40 * 1.8 = 72.0, cast to 72, plus 32 = 104 °F. The cast
                    // drops any fraction before the offset is added.
                    tempCPU = (int) (tempCPU * 1.8) + 32;
                    strTemp = tempCPU + " °F";
                }
                else{
                    strTemp = tempCPU + " °C";
                }
            }
            lsInfo.add(new Infos(getString(R.string.cpu_Temperature), strTemp, 1,0));
            lsInfo.add(new Infos(getString(R.string.cpu_Cores), Utils.getNumCores()+"", 1,0));
            // The usage figure is multiplied by 100 and joined to a percent sign, with no rounding
            // done here.
            lsInfo.add(new Infos(getString(R.string.cpu_CPU_Load), Utils.readUsage()*100 + "%", 1,0));
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDetailInfoAdapter = new DetailInfoAdapter(this, lsInfo);
        mRecyclerView.setAdapter(mDetailInfoAdapter);

    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The sleep only defers Init by a short delay; the task computes nothing.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Init();
        }
    }
}
