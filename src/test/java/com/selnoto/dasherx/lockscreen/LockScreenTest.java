/*
 * Robolectric tests of the charging lock screen across the application, the service and the
 * activity. AppApplication starts LockScreenService only while the fast-charging preference is on.
 * Once the service is created, a screen-off broadcast opens LockScreenActivity, but only while the
 * battery charges, while no lock screen is up and while the service is alive. The activity shows
 * level, health, temperature, voltage, time to full and step colours, keeps them current as the
 * battery changes, and finishes when slid open. Constant.lockScreenClosed is static state the
 * service and the activity share: it is false while the activity is up and true after it is
 * destroyed.
 */
package com.selnoto.dasherx.lockscreen;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.util.SharedPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private static String text(LockScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(LockScreenActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void theAppStartsTheServiceOnlyWhenFastChargingIsOn() {
        // Robolectric runs the application's onCreate before each test, so this start came from it
        // and shows that fast charging is on by default. getNextStartedService also takes the
        // intent off the queue, which is why the later check finds the queue empty unless onCreate
        // starts the service again.
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        new SharedPre(app()).setFastCharing(false);
        ((AppApplication) app()).onCreate();
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void screenOffWhileChargingShowsTheLockScreen() {
        // Only create() runs here, never startCommand, so the screen-off listener has to be
        // registered at creation for the charging case below to open the activity.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(100);
        assertNull(nextStarted());

        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(100);
        assertEquals(LockScreenActivity.class.getName(), nextStarted());

        // False stands for a lock screen already on display, and a further screen-off must not
        // open a second one. The flag is set back to true before the next step, so that step tests
        // only the destroyed service.
        Constant.lockScreenClosed = false;
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(100);
        assertNull(nextStarted());
        Constant.lockScreenClosed = true;

        // After destroy the service's listener must be gone, so even a charging screen-off opens
        // nothing.
        service.destroy();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(100);
        assertNull(nextStarted());
    }

    @Test
    public void showsTheBatteryAndItsChargeStepsAndSlidingCloses() {
        battery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // in microamperes, as a device gives it
        shadowOf(app().getSystemService(BatteryManager.class)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1300000);
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity lock = controller.get();
        assertFalse(Constant.lockScreenClosed);
        // setup() runs create, start and resume, so every text must be set by the time it returns;
        // the views are read directly.
        assertEquals("80%", text(lock, R.id.battery_txt_sophantram_pin));
        assertEquals("Good", text(lock, R.id.tv_battery_health));
        assertEquals("31.2", text(lock, R.id.tv_battery_template));
        assertEquals("4.15", text(lock, R.id.tv_battery_voltage));
        // 800 mAh left at 1300 mA / 1.3
        assertEquals("0h 48m", text(lock, R.id.battery_txt_charge_pin));
        int filled = ContextCompat.getColor(lock, R.color.tab_b);
        int empty = ContextCompat.getColor(lock, R.color.tab_w);
        // 71 to 90 while charging: the first two steps
        assertEquals(filled, color(lock, R.id.battery_line_nap_1));
        assertEquals(empty, color(lock, R.id.battery_line_nap_2));
        // The activity is not rebuilt here, so it has to follow battery changes while it runs. A
        // full status at the same 80% fills the second step as well.
        battery(80, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(filled, color(lock, R.id.battery_line_nap_2));
        // Discharging empties the first step even at 95%, so the steps are not shown while the
        // battery discharges.
        battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(empty, color(lock, R.id.battery_line_nap_1));

        slideOpen(lock, (SlidePanelCustem) lock.findViewById(R.id.layout_lock_sliding));
        assertTrue(lock.isFinishing());
        // The closed flag is checked only after the whole teardown, so whichever lifecycle step
        // sets it, the flag must be true once the activity is destroyed.
        controller.pause().stop().destroy();
        assertTrue(Constant.lockScreenClosed);
    }
}
