/*
 * Exercises the RAM boost and CPU cooling screens, stepping Robolectric's looper time with
 * TestSupport.run and waitFor. The boost test sets available memory and installs two launcher
 * apps, then reads the header and list. It starts the boost, waits for the done layout and counts
 * the icons left. The cooling test checks that the cooling layout is still up after 4 s and gives
 * way to the done layout later.
 */
package com.selnoto.dasherx.activity.clear;

import android.app.ActivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostAndCoolingTest {

    @Test
    public void boostShowsFreeMemoryAndAppsThenFliesThemAway() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 1000 MB in bytes, which the header is expected to show as "1000".
        memoryInfo.availMem = 1000L * 1024 * 1024;
        shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        installApp("com.example.one", "One");
        installApp("com.example.two", "Two");
        ((AppApplication) app()).setListAppInstall(Utils.getListAppInstalledInfo(app()));
        BoostRamActvity boost = start(BoostRamActvity.class);
        assertEquals("1000", ((TextView) boost.findViewById(R.id.boost_header_txt_size_free)).getText().toString());
        ListView list = (ListView) boost.findViewById(R.id.boost_listview);
        assertEquals(3, list.getAdapter().getCount());
        ViewGroup layout = (ViewGroup) boost.findViewById(R.id.boost_layout);

        boost.findViewById(R.id.boost_btn_boost_run).performClick();
        // The list's parent hides as soon as the click runs, before any time passes.
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        waitFor(() -> boost.findViewById(R.id.layout_action_done).getVisibility() == View.VISIBLE);
        // Two icons, one for each installed app.
        assertEquals(2, icons(layout));
        boost.findViewById(R.id.boost_btn_boost_done).performClick();
        assertTrue(boost.isFinishing());
    }

    @Test
    public void coolingRunsFiveSecondsThenDone() {
        CoolingActivity cooling = start(CoolingActivity.class);
        View layoutCooling = cooling.findViewById(R.id.cool_cpu_layout_cooling);
        View layoutDone = cooling.findViewById(R.id.cool_cpu_layout_done);
        // 4 s is short of the five seconds the cooling runs, so only the cooling layout shows.
        run(4000);
        assertEquals(View.VISIBLE, layoutCooling.getVisibility());
        assertEquals(View.GONE, layoutDone.getVisibility());
        // waitFor steps time 100 ms at a time until the done layout shows, failing after 15 s.
        waitFor(() -> layoutDone.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, layoutCooling.getVisibility());
        cooling.findViewById(R.id.cool_cpu_btn_done).performClick();
        assertTrue(cooling.isFinishing());
    }
}
