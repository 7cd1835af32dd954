/*
 * Drives the device-detail screens under Robolectric and checks the rows their recycler views
 * show. The device tab's six rows are clicked in order, and each must start its matching screen.
 * The exception is the Network row when there is no active connection, which starts nothing and
 * only shows a toast. The other tests seed shadow services (memory info, StatFs blocks) or a
 * static GPU field before starting a screen, then compare its rows with values derived from those
 * seeds. The network screen is read once while the HttpServer from standIn() runs and once after
 * it is stopped.
 */
package com.selnoto.dasherx.activity.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.fragment.FragmentDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * Reads the row texts of the activity's list with id recycler_view through the shared rows()
     * helper.
     */
    private static List<String> rowsOf(Activity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    @Test
    public void fragmentDeviceRowsOpenTheirScreens() {
        HomeActivity home = start(HomeActivity.class);
        FragmentDevice fragment = FragmentDevice.newInstance();
        // commitNow attaches the fragment synchronously, and run(100) then lets its list fill
        // before the rows are read.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        run(100);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("General", "CPU", "GPU", "Memory", "Storage", "Network"), rows(list));
        Class<?>[] screens = {GeneralActivity.class, CPUActivity.class, GPUActivity.class, RAMActivity.class,
                StorageActivity.class, NetworkActivity.class};
        // screens is in the same order as the asserted row titles, so clicking position i must
        // start screens[i].
        for (int i = 0; i < screens.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_click).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
        // With no active network, the same Network row at position 5 must start nothing and show
        // the toast instead.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_click).performClick();
        assertNull(nextStarted());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailScreensListTheirRows() throws Exception {
        List<String> general = rowsOf(start(GeneralActivity.class));
        assertTrue(general.containsAll(Arrays.asList("Device Information", "OS=Android", "OS Level=35")));

        CPUActivity cpu = start(CPUActivity.class);
        // The CPU screen's list and adapter are not ready when start() returns, so its rows are
        // read only once both exist.
        waitFor(() -> cpu.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) cpu.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertTrue(rowsOf(cpu).contains("Cores=" + Runtime.getRuntime().availableProcessors()));

        // GL_EXTENSIONS as the GL thread reads it
        Field extensions = GPUActivity.class.getDeclaredField("gpuExtension");
        // gpuExtension is a private static field, so it is written by reflection before the
        // activity starts. It must be reset afterwards, or the value would carry into later
        // screens in the same JVM.
        extensions.setAccessible(true);
        extensions.set(null, "GL_OES_one GL_EXT_two ");
        GPUActivity gpu = start(GPUActivity.class);
        run(600);
        extensions.set(null, "");
        // The trailing space in the seeded string yields no empty row, so exactly the two
        // extension names follow Version.
        assertEquals(Arrays.asList("GPU Information", "Renderer", "Vendor", "Version", "GL_OES_one", "GL_EXT_two"),
                rowsOf(gpu));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000L * 1024 * 1024;
        memoryInfo.availMem = 1000L * 1024 * 1024;
        shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        // Usage is total minus free: 4000 MB - 1000 MB = 3000 MB.
        assertEquals(Arrays.asList("RAM Information", "Total Memory=4000 MB", "Free Memory=1000 MB",
                "Memory Usage=3000 MB"), rowsOf(start(RAMActivity.class)));

        // 4 KB blocks: 2560 of them make 10 MB, 1280 available 5 MB
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2560, 1280, 1280);
        assertEquals(Arrays.asList("Storage Information", "Total Available=10 MB", "Free=5 MB"),
                rowsOf(start(StorageActivity.class)));
    }

    @Test
    public void networkScreenListsIpApiAndWifiSpeed() throws Exception {
        HttpServer server = standIn();
        try {
            NetworkActivity network = start(NetworkActivity.class);
            // Ten rows means both the lookup rows and the Wifi Speed row are in. The speed value
            // depends on the host, so only its prefix is checked.
            waitFor(() -> rowsOf(network).size() == 10);
            List<String> rows = rowsOf(network);
            assertEquals(Arrays.asList("Network Status", "AS=AS0 Stand-in", "Org=Stand-in Org",
                    "ISP=Stand-in ISP", "IP=127.0.0.1", "Address=Loopback - Stand-in Country", "Region=SI-1",
                    "Region Name=Stand-in Region", "Timezone=UTC"), rows.subList(0, 9));
            assertTrue(rows.get(9).startsWith("Wifi Speed="));
        } finally {
            server.stop(0);
        }
        // After the server stops, the screen ends up with the Wifi Speed row alone.
        NetworkActivity offline = start(NetworkActivity.class);
        waitFor(() -> rowsOf(offline).size() == 1);
        assertTrue(rowsOf(offline).get(0).startsWith("Wifi Speed="));
    }
}
