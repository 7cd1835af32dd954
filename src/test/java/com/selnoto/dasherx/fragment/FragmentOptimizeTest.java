/*
 * Checks the battery tab of HomeActivity. Once the shadow battery is set, the tab must show its
 * level and temperature, its list must fill from the installed apps, and its optimize button must
 * start OptimizeActivity. The list is driven through a manual measure and layout so that filling
 * it from the poll is checked against a split layout pass.
 */
package com.selnoto.dasherx.fragment;

import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.activity.optimize.OptimizeActivity;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FragmentOptimizeTest {

    @Test
    public void showsBatteryAndInstalledAppsAndOpensOptimize() throws Exception {
        installApp("com.example.one", "One");
        installApp("com.example.two", "Two");
        HomeActivity home = start(HomeActivity.class);
        // The battery is set after start, so the tab must follow the battery change rather than
        // only read it when created.
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        View view = home.fragmentBattery.getView();
        assertEquals("57%", ((TextView) view.findViewById(R.id.optimize_txt_sophantram_pin)).getText().toString());
        assertEquals("31.2", ((TextView) view.findViewById(R.id.optimize_txt_nhietdo_pin)).getText().toString());
        ListView list = (ListView) view.findViewById(R.id.optimize_listview);
        // The tab looks for the apps every 500 ms and copies them on the main thread, so they
        // can't come between a layout pass's measure and its layout.
        list.forceLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        ((AppApplication) app()).setListAppInstall(Utils.getListAppInstalledInfo(app()));
        Thread.sleep(700);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // the head and the two apps
        waitFor(() -> list.getAdapter().getCount() == 3);

        view.findViewById(R.id.optimize_btn_optimize).performClick();
        assertEquals(OptimizeActivity.class.getName(), nextStarted());
    }
}
