/*
 * Builds a fixed device report in three sections (device, display and operating system) and shows
 * it in a RecyclerView. The values come from Build constants, system properties, display metrics
 * and Utils helpers. Init does all of this synchronously from onCreate. The screen size is worked
 * out from pixel counts and the dpi of each axis.
 */
package com.selnoto.dasherx.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.DetailInfoAdapter;
import com.selnoto.dasherx.model.Infos;
import com.selnoto.dasherx.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GeneralActivity extends BaseActivity {

    private DetailInfoAdapter mDetailInfoAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Infos> lsInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        Init();
    }

    public void Init() {
        pressBack();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics, on API 17 and up, measures the full display including areas used by
        // system bars. Older versions fall back to getMetrics, which can report a smaller app
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        String displayString;
        // The larger dimension always comes first, so the text does not depend on orientation; for
        // example, a portrait 1080 by 1920 screen gives 1920x1080.
        if (width > height) {
            displayString = metrics.widthPixels + "x" + metrics.heightPixels;
        } else {
            displayString = metrics.heightPixels + "x" + metrics.widthPixels;
        }
        // Pixels divided by dots per inch gives each side in inches, and the diagonal follows from
        // Pythagoras. For example, 1080 and 1920 px at 480 dpi give 2.25 and 4.0 inches, and
        // sqrt(5.0625 + 16) is about 4.589.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 4.589 prints
        // as 4.59 and 5.0 prints as 5.
        DecimalFormat df = new DecimalFormat("#.##");

        // The guard stops rows being duplicated if Init runs again, while the metrics above are
        // still recomputed on every call.
        if (lsInfo.size() == 0) {
            // Each section opens with a row that has an empty value and passes 0 as its third
            // argument; the item rows beneath it pass 1.
            lsInfo.add(new Infos(getString(R.string.general_Device_Information), "", 0, 0));
            lsInfo.add(new Infos(getString(R.string.device), Build.MODEL, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Host_name), Build.MANUFACTURER, 1, 0));

            lsInfo.add(new Infos(getString(R.string.general_Display), "", 0, 0));
            lsInfo.add(new Infos(getString(R.string.general_Screen_Resolution), displayString, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Screen_Size), df.format(screenInches) + " \"", 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Pixel_Density), Utils.getDensityInfo(this), 1, 0));

            lsInfo.add(new Infos(getString(R.string.general_Operating), "", 0, 0));
            lsInfo.add(new Infos("OS", "Android", 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_OS_Version), Build.VERSION.RELEASE, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_OS_Level), Build.VERSION.SDK_INT + "", 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_MAC_Address), Utils.getMACAddress(this), 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Board), Build.BOARD, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Brand), Build.BRAND, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Hardware), Build.HARDWARE, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_OpenGL), Utils.getOPENGL(this), 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Boottloader), Build.BOOTLOADER, 1, 0));
            lsInfo.add(new Infos(getString(R.string.general_Kernel_Architecture), System.getProperty("os.arch"), 1, 0));
            // This row joins the os.version property with the build's incremental value in
            // parentheses.
            lsInfo.add(new Infos(getString(R.string.general_Kernel_Version), System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")", 1, 0));
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // specify an adapter
        mDetailInfoAdapter = new DetailInfoAdapter(this, lsInfo);
        mRecyclerView.setAdapter(mDetailInfoAdapter);

    }
}
