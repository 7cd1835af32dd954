/*
 * Checks the CPU tab of HomeActivity: its gauges, its buttons and the background poll that
 * refreshes them. Every test starts with memory info of 4000 MB total and 1000 MB available. The
 * poll tests sleep the real thread past the poll's 2 s sleep and then run the main looper. That
 * way an update the poll posted either shows up or is proven absent. The boost and cooling buttons
 * open their screens directly, while clear cache first asks for write permission.
 */
package com.selnoto.dasherx.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.activity.clear.BoostRamActvity;
import com.selnoto.dasherx.activity.clear.ClearCacheActivity;
import com.selnoto.dasherx.activity.clear.CoolingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentCPUTest {

    /**
     * Runs before each test, so every gauge value is computed from the same memory figures.
     */
    @Before
    public void memory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000L * 1024 * 1024;
        memoryInfo.availMem = 1000L * 1024 * 1024;
        shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
    }

    /**
     * Reads a TextView in the CPU fragment's view, so fragmentCPU must already be attached.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.fragmentCPU.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void gaugesShowCpuAndMemoryUse() {
        HomeActivity home = start(HomeActivity.class);
        // 1000 MB free of 4000 MB leaves 3000 MB used, which is 75%. The CPU and storage gauges
        // depend on the host, so only their form is checked.
        waitFor(() -> text(home, R.id.device_ram_txt_progress).equals("75%"));
        assertTrue(text(home, R.id.device_cpu_txt_progress).matches("\\d+%"));
        assertTrue(text(home, R.id.device_storage_txt_progress).matches("\\d+%"));
    }

    @Test
    public void aBoostUnderAMinuteAgoCountsSomeMemoryFreer() {
        // A date_last half a minute in the past marks a boost under a minute ago.
        app().getSharedPreferences("CACHE", Context.MODE_PRIVATE).edit()
                .putLong("date_last", System.currentTimeMillis() - 30 * 1000).commit();
        // 1000 * 1.07 = 1070 MB free leaves 2930 MB used of 4000, which is 73.25% and is shown as
        // 73%.
        HomeActivity home = start(HomeActivity.class);
        // free 1000 MB * 1.07 of 4000 MB leaves 73% used
        waitFor(() -> text(home, R.id.device_ram_txt_progress).equals("73%"));
    }

    @Test
    public void aQuickPauseAndResumeStillLetsTheNextPauseStopThePoll() throws Exception {
        // setup() takes the activity to resumed. The pause and resume right after it stop one poll
        // and start another, while the first may still be sleeping.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.pause().resume();
        // the poll stopped by that pause ends after its 2 s sleep
        Thread.sleep(2500);
        // This pause must stop the poll started by the resume. The text is then overwritten, so
        // any later update would be visible.
        controller.pause();
        run(100);
        TextView cpu = (TextView) controller.get().fragmentCPU.getView().findViewById(R.id.device_cpu_txt_progress);
        cpu.setText("paused");
        // This sleep is longer than one poll sleep, so a still-running poll would have posted by
        // now, and run(100) would apply it.
        Thread.sleep(2500);
        run(100);
        assertEquals("paused", cpu.getText().toString());
    }

    @Test
    public void anUpdatePostedBeforeTheTabIsRemovedRunsWithoutIt() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        // the poll posts an update that the main thread hasn't run yet
        Thread.sleep(2100);
        // The fragment is removed while that update is pending. run(100) then runs the update, and
        // the fragment must end up detached without the update failing.
        home.getSupportFragmentManager().beginTransaction().remove(home.fragmentCPU).commitNow();
        run(100);
        assertNull(home.fragmentCPU.getActivity());
    }

    @Test
    public void buttonsOpenBoostCoolingAndClearCacheOnceWritingIsAllowed() {
        HomeActivity home = start(HomeActivity.class);
        home.fragmentCPU.getView().findViewById(R.id.fragment_clear_btn_boost_ram).performClick();
        assertEquals(BoostRamActvity.class.getName(), nextStarted());
        home.fragmentCPU.getView().findViewById(R.id.fragment_clear_btn_cpu_cooler).performClick();
        assertEquals(CoolingActivity.class.getName(), nextStarted());

        // Without write permission the click asks for it instead of opening the screen.
        home.fragmentCPU.getView().findViewById(R.id.fragment_clear_btn_clear_cache).performClick();
        assertNotEquals(ClearCacheActivity.class.getName(), nextStarted());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Answering the request as granted opens the screen that the click held back.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ClearCacheActivity.class.getName(), nextStarted());

        // With the permission granted up front, the click opens ClearCacheActivity with no
        // request.
        shadowOf(home).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.fragmentCPU.getView().findViewById(R.id.fragment_clear_btn_clear_cache).performClick();
        assertEquals(ClearCacheActivity.class.getName(), nextStarted());
    }
}
