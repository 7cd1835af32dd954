/*
 * Runs SplashActivity against a prepared device and checks what it leaves behind. The device has
 * launcher apps from TestSupport.installApp, running processes set on the ActivityManager shadow,
 * and per-pid memory from the ProcessMemory shadow. The first test waits until the splash has
 * queued its next screen and replaced the older task list. It then checks the stored locale, the
 * app list on AppApplication, and the static task lists in Define. The second test checks that a
 * saved Vietnamese language and country survive the splash and set the resources' locale.
 */
package com.selnoto.dasherx.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Debug;

import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.model.TaskInfo;
import com.selnoto.dasherx.util.Define;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashActivityTest.ProcessMemory.class)
public class SplashActivityTest {

    /**
     * The device's memory per process, which Robolectric doesn't give: a pid's PSS in KB is the pid.
     */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPss is set, so pid 300 stands for 300 KB, and the first test expects
                // 300 * 1024 bytes.
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    private static RunningAppProcessInfo process(String name, int pid) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_SERVICE;
        return info;
    }

    @Test
    public void splashStoresSettingsReadsAppsAndProcessesThenOpensHome() {
        installApp("com.example.small", "Small");
        installApp("com.example.big", "Big");
        ActivityManager am = app().getSystemService(ActivityManager.class);
        // The app's own process, pid 50, is listed so the test can check that it is left out.
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.small", 200),
                process(app().getPackageName(), 50), process("com.example.big", 300)));
        // These lists are static and outlive a single test, so they are emptied first.
        Define.arrTaskInfo.clear();
        Define.arrMaxUsage.clear();
        // A task from an earlier scan gives way to this scan's.
        TaskInfo earlier = new TaskInfo(app(), process("com.example.earlier", 1));
        earlier.setChceked(true);
        Define.arrTaskInfo.add(earlier);

        SplashActivity splash = start(SplashActivity.class);
        // The wait needs both the queued next activity and the earlier entry gone, since the
        // process scan can finish after home is requested. peekNextStartedActivity leaves the
        // intent queued for nextStarted, and waitFor fails after 15 s.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null && !Define.arrTaskInfo.contains(earlier));

        // nextStarted takes the intent off the queue and gives its class name.
        assertEquals(HomeActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
        assertEquals("en", SharedPreferencesGlobalUtil.getValue(splash, "language"));
        assertEquals("us", SharedPreferencesGlobalUtil.getValue(splash, "country"));
        // Small and Big only, because getListAppInstalledInfo leaves out this app's own package.
        assertEquals(2, ((AppApplication) app()).getListAppInstall().size());
        // This app's own process is left out; the others come largest first, in bytes.
        assertEquals(2, Define.arrTaskInfo.size());
        assertEquals("Big", Define.arrTaskInfo.get(0).getTitle());
        // 300 KB from ProcessMemory, in bytes.
        assertEquals(300 * 1024, Define.arrTaskInfo.get(0).mem);
        assertEquals("Small", Define.arrTaskInfo.get(1).getTitle());
        assertTrue(Define.arrTaskInfo.get(1).isChceked());
        // The two checked tasks with the most use.
        assertEquals(Define.arrTaskInfo, Define.arrMaxUsage);
    }

    @Test
    public void savedVietnameseAndCountryAreKept() {
        // Set before the activity starts, so the splash finds saved values.
        SharedPreferencesGlobalUtil.setValue(app(), "language", "vi");
        SharedPreferencesGlobalUtil.setValue(app(), "country", "vn");
        start(SplashActivity.class);
        assertEquals("vi", SharedPreferencesGlobalUtil.getValue(app(), "language"));
        assertEquals("vi", app().getResources().getConfiguration().locale.getLanguage());
        // The country is read only after the looper has run, so any later step of the splash has
        // had its chance to change it.
        run(200);
        assertEquals("vn", SharedPreferencesGlobalUtil.getValue(app(), "country"));
    }
}
