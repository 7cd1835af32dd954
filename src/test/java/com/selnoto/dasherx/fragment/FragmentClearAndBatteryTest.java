/*
 * Hosts FragmentClear and FragmentBattery in a bare BaseActivity and checks what they show and
 * start. The clear buttons each open their screen once write permission is granted. The battery
 * fragment's fields and texts are checked against a shadowed battery state, and sliding its lock
 * panel open finishes the host activity.
 */
package com.selnoto.dasherx.fragment;

import android.Manifest;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.clear.BoostRamActvity;
import com.selnoto.dasherx.activity.clear.ClearCacheActivity;
import com.selnoto.dasherx.activity.clear.CoolingActivity;
import com.selnoto.dasherx.lockscreen.SlidePanelCustem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentClearAndBatteryTest {

    /**
     * commitNow adds the fragment to the content view at once, and run(100) lets its start-up work
     * run before any view is read.
     */
    private static BaseActivity host(Fragment fragment) {
        BaseActivity activity = start(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        run(100);
        return activity;
    }

    @Test
    public void clearButtonsOpenTheirScreensThroughTheAdStep() {
        FragmentClear fragment = FragmentClear.newInstance();
        BaseActivity activity = host(fragment);
        // The permission is granted before the click, so clear cache opens directly instead of
        // asking for it.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fragment.getView().findViewById(R.id.fragment_clear_btn_clear_cache).performClick();
        assertEquals(ClearCacheActivity.class.getName(), nextStarted());
        fragment.getView().findViewById(R.id.fragment_clear_btn_boost_ram).performClick();
        assertEquals(BoostRamActvity.class.getName(), nextStarted());
        fragment.getView().findViewById(R.id.fragment_clear_btn_cpu_cooler).performClick();
        assertEquals(CoolingActivity.class.getName(), nextStarted());
    }

    @Test
    public void batteryShowsItsDetailsAndSlidingClosesTheActivity() {
        // Battery level 64, charging, plugged into AC.
        battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // the device gives its current in microamperes
        shadowOf(app().getSystemService(BatteryManager.class)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500000);
        // The two currents are -500000 and -520000 microamperes, which are 500 and 520 mA in size.
        shadowOf(app().getSystemService(BatteryManager.class)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, -520000);
        FragmentBattery fragment = FragmentBattery.newInstance();
        BaseActivity activity = host(fragment);
        assertEquals("64%", ((TextView) fragment.getView().findViewById(R.id.battery_txt_sophantram_pin)).getText().toString());
        assertEquals("Good", ((TextView) fragment.getView().findViewById(R.id.tv_battery_health)).getText().toString());
        assertEquals("4.15", ((TextView) fragment.getView().findViewById(R.id.tv_battery_voltage)).getText().toString());
        // levelBattery and tempBattery are strings kept on the fragment, not only shown in its
        // views.
        assertEquals("64", fragment.levelBattery);
        assertEquals("31.2", fragment.tempBattery);
        // 640 mAh left at 500 mA / 1.3
        assertEquals("1h 40m", ((TextView) fragment.getView().findViewById(R.id.battery_txt_charge_pin)).getText().toString());
        // slideOpen drives the SlidePanelCustem open, which must finish the host activity.
        slideOpen(activity, (SlidePanelCustem) fragment.getView().findViewById(R.id.layout_lock_sliding));
        assertTrue(activity.isFinishing());
    }
}
