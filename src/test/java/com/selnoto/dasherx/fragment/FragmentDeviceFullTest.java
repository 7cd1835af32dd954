package com.selnoto.dasherx.fragment;

import android.support.v7.widget.RecyclerView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FragmentDeviceFullTest {
    private static final int CORES = Runtime.getRuntime().availableProcessors();

    private static List<String> deviceRows(HomeActivity home) {
        return rows((RecyclerView) home.fragmentDevice.getView().findViewById(R.id.recycler_view));
    }

    private static long count(List<String> rows, String prefix) {
        return rows.stream().filter(row -> row.startsWith(prefix)).count();
    }

    @Test
    public void listsEverySectionWithNetworkFromIpApiAndRefreshesCpuRows() throws Exception {
        HttpServer server = standIn();
        try {
            HomeActivity home = start(HomeActivity.class);
            waitFor(() -> deviceRows(home).contains("OS=Android"));
            List<String> rows = deviceRows(home);
            for (String row : new String[]{"CPU Information", "Cores=" + CORES, "GPU Information",
                    "RAM Information", "Storage Information", "Network Status", "AS=AS0 Stand-in",
                    "Org=Stand-in Org", "ISP=Stand-in ISP", "IP=127.0.0.1", "Address=Loopback - Stand-in Country",
                    "Timezone=UTC", "Device Information", "OS Level=35"}) {
                assertTrue(row, rows.contains(row));
            }
            assertEquals(CORES, count(rows, "Core "));
            assertEquals(1, count(rows, "Wifi Speed="));

            // The CPU rows are read again every 4 s, in place.
            run(4500);
            rows = deviceRows(home);
            assertEquals(CORES, count(rows, "Core "));
            assertEquals(1, count(rows, "CPU Load="));
            assertEquals(1, count(rows, "Temperature"));
            int firstCore = indexOfPrefix(rows, "Core ");
            assertTrue(rows.get(firstCore - 1).startsWith("Cores="));
            assertTrue(rows.get(firstCore + CORES).startsWith("CPU Load="));
        } finally {
            server.stop(0);
        }
    }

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
