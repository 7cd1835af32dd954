package com.selnoto.dasherx.util;

import java.io.File;

public class CpuInfoManager {

    /**
     * The first thermal zone that reads, in °C; -1 when none can be read. Zones report
     * millidegrees, so 42000 gives 42.
     */
    public static int getCpuTemp() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) continue;
                try {
                    int temp = Integer.parseInt(InfoManager.readLineFrom(zone.getPath() + "/temp"));
                    return temp > 1000 ? temp / 1000 : temp;
                } catch (Exception e) {
                }
            }
        }
        return -1;
    }
}
