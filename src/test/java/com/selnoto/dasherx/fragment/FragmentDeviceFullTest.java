/*
 * Runs FragmentDeviceFull inside HomeActivity and checks the single long list it builds from the
 * CPU, GPU, RAM, storage, network and device sections. Rows are matched by exact text or counted
 * by prefix, since core and speed values depend on the host. One test seeds the GPU extensions
 * through a static field and uses the server from standIn(), then checks that the CPU rows are
 * refreshed in place. Others show that rows reach the adapter only on the main thread, that an
 * empty Features line in the CPU info does not stop later sections, and that without the server
 * the lookup rows are left out.
 */
package com.selnoto.dasherx.fragment;

import android.support.v7.widget.RecyclerView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.util.InfoManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import java.util.List;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FragmentDeviceFullTest {
    /**
     * The host JVM's processor count, against which the number of Core rows is checked.
     */
    private static final int CORES = Runtime.getRuntime().availableProcessors();

    private static List<String> deviceRows(HomeActivity home) {
        return rows((RecyclerView) home.fragmentDevice.getView().findViewById(R.id.recycler_view));
    }

    /**
     * Counts the rows starting with prefix; for "Core " that is one per core.
     */
    private static long count(List<String> rows, String prefix) {
        return rows.stream().filter(row -> row.startsWith(prefix)).count();
    }

    /**
     * The kernel's CPU info of a device whose Features line has no value.
     */
    @Implements(InfoManager.HardwareInfo.class)
    public static class CpuInfoWithoutFeatures {
        @Implementation
        public static String getCpuInfo() {
            // The Features key is followed by a tab, a colon and a newline, with nothing after it.
            return "Processor\t: AArch64 Processor rev 4 (aarch64)\nFeatures\t:\nHardware\t: Stand-in SoC\n";
        }
    }

    /**
     * Writes the private static gpuExtension field of FragmentDeviceFull by reflection. Callers
     * reset it to "" because the value outlives the test.
     */
    private static void gpuExtensions(String extensions) throws Exception {
        Field field = FragmentDeviceFull.class.getDeclaredField("gpuExtension");
        field.setAccessible(true);
        field.set(null, extensions);
    }

    @Test
    public void listsEverySectionWithNetworkFromIpApiAndRefreshesCpuRows() throws Exception {
        HttpServer server = standIn();
        // as the GL thread reads them
        gpuExtensions("GL_OES_one GL_EXT_two ");
        try {
            HomeActivity home = start(HomeActivity.class);
            waitFor(() -> deviceRows(home).contains("OS=Android"));
            List<String> rows = deviceRows(home);
            for (String row : new String[]{"CPU Information", "Cores=" + CORES, "GPU Information",
                    "RAM Information", "Storage Information", "Network Status", "AS=AS0 Stand-in",
                    "Org=Stand-in Org", "ISP=Stand-in ISP", "IP=127.0.0.1", "Address=Loopback - Stand-in Country",
                    "Timezone=UTC", "Device Information", "OS Level=35", "GL_OES_one", "GL_EXT_two"}) {
                assertTrue(row, rows.contains(row));
            }
            // One Core row per processor: with 8 processors there are 8 such rows.
            assertEquals(CORES, count(rows, "Core "));
            assertEquals(1, count(rows, "Wifi Speed="));

            // The CPU rows are read again every 4 s, in place.
            run(4500);
            rows = deviceRows(home);
            assertEquals(CORES, count(rows, "Core "));
            assertEquals(1, count(rows, "CPU Load="));
            assertEquals(1, count(rows, "Temperature"));
            // The Core rows must form one block right after Cores= and right before CPU Load. For
            // example, with CORES = 4 and Cores= at index k, the cores fill k+1 to k+4 and CPU
            // Load sits at k+5.
            int firstCore = indexOfPrefix(rows, "Core ");
            assertTrue(rows.get(firstCore - 1).startsWith("Cores="));
            assertTrue(rows.get(firstCore + CORES).startsWith("CPU Load="));
        } finally {
            server.stop(0);
            // The reset is in finally, so even a failed assertion leaves the static field empty
            // for later tests.
            gpuExtensions("");
        }
    }

    @Test
    public void rowsReachTheListOnTheMainThreadOnly() throws Exception {
        BaseActivity activity = start(BaseActivity.class);
        FragmentDeviceFull fragment = FragmentDeviceFull.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        // the CPU rows are read now on their own thread, while the main thread doesn't run
        Thread.sleep(500);
        // No row may be added off the main thread: after 500 ms the adapter is still empty, and it
        // holds more than CORES rows only once the looper runs.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() > CORES);
    }

    @Test
    @Config(shadows = CpuInfoWithoutFeatures.class, instrumentedPackages = "com.selnoto.dasherx.util")
    public void aCpuInfoLineWithoutValueStillLoadsTheLaterSections() {
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> deviceRows(home).contains("OS=Android"));
        List<String> rows = deviceRows(home);
        // The Hardware line supplies CPU Name, and the valueless Features line still yields a bare
        // Features row.
        assertTrue(rows.contains("CPU Name=Stand-in SoC"));
        assertTrue(rows.contains("Features"));
        assertTrue(rows.contains("RAM Information"));
    }

    /**
     * Returns the index of the first row starting with prefix, or -1 when none does.
     */
    private static int indexOfPrefix(List<String> rows, String prefix) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(prefix)) return i;
        }
        return -1;
    }

    @Test
    public void withoutIpApiTheNetworkRowsAreLeftOut() {
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> deviceRows(home).contains("OS=Android"));
        List<String> rows = deviceRows(home);
        assertEquals(0, count(rows, "AS="));
        assertEquals(0, count(rows, "IP="));
        assertEquals(1, count(rows, "Wifi Speed="));
    }
}
