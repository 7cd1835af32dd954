/*
 * Tests the quick-charge chain. PowerConnectionReceiver turns a power-connected broadcast into a
 * CHARGER_CHANGE start of MyService. It skips the start when the previous one is recent, judged by
 * a time in milliseconds kept as a string under FAST_CHARGE in shared preferences. MyService then
 * opens QuickChargeActivity if optimize charging is on. The activity scans the installed apps,
 * shows a done panel and finishes on its button.
 */
package com.selnoto.dasherx.service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.QuickChargeActivity;
import com.selnoto.dasherx.util.SharedPre;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickChargeTest {
    private static final String CHARGER_CHANGE = "com.selnoto.dasherx.service.CHARGER_CHANGE";

    private static Intent connectCharger() {
        // Clearing the queue first makes the returned intent, or null, come from this connect
        // alone.
        shadowOf(app()).clearStartedServices();
        new PowerConnectionReceiver().onReceive(app(), new Intent(Intent.ACTION_POWER_CONNECTED));
        return shadowOf(app()).getNextStartedService();
    }

    private static void startService(Intent intent) {
        // create() followed by startCommand(0, 1) hands the intent to onStartCommand with no flags
        // and start id 1.
        Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void chargerTellsTheServiceAtMostOnceIn15Seconds() {
        Intent first = connectCharger();
        assertEquals(MyService.class.getName(), first.getComponent().getClassName());
        assertEquals(CHARGER_CHANGE, first.getAction());
        // A second connect right after the first is dropped.
        assertNull(connectCharger());
        // Moving the stored time 16 s into the past puts it beyond the 15 s window, so the next
        // connect gets through.
        SharedPreferencesGlobalUtil.setValue(app(), "FAST_CHARGE", String.valueOf(System.currentTimeMillis() - 16000));
        assertNotNull(connectCharger());
    }

    @Test
    public void serviceOpensQuickChargeOnlyWhenOptimizeChargingIsOn() {
        startService(new Intent(app(), MyService.class).setAction(CHARGER_CHANGE));
        // The first start opens the activity with no preference set, so optimize charging is on by
        // default.
        assertEquals(QuickChargeActivity.class.getName(), nextStarted());
        new SharedPre(app()).setOpcharing(false);
        startService(new Intent(app(), MyService.class).setAction(CHARGER_CHANGE));
        assertNull(nextStarted());
    }

    @Test
    public void quickChargeFliesTheAppsThenDone() {
        installApp("com.example.one", "One");
        QuickChargeActivity quick = start(QuickChargeActivity.class);
        assertEquals(View.GONE, quick.findViewById(R.id.rl_back).getVisibility());
        assertEquals("Quick Charging", ((TextView) quick.findViewById(R.id.textView3)).getText().toString());
        // The done panel appears only after the app scan ends, so the test polls for it instead of
        // checking at once.
        waitFor(() -> quick.findViewById(R.id.layout_action_done).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, quick.findViewById(R.id.optimize_progressbar).getVisibility());
        // One app was installed above, so exactly one icon is expected.
        assertEquals(1, icons((ViewGroup) quick.findViewById(R.id.optimize_layout)));
        quick.findViewById(R.id.optimize_btn_optimize_done).performClick();
        assertTrue(quick.isFinishing());
    }
}
