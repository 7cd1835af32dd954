package com.selnoto.dasherx.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the kernel's text files about the hardware.
 */
public class InfoManager {

    public static class HardwareInfo {
        /**
         * The whole of /proc/cpuinfo, or "" when it can't be read.
         */
        public static String getCpuInfo() {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }

    /**
     * The file's first line, or "Stop" when there is none, as for an offline core.
     */
    public static String readLineFrom(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            reader.close();
            if (line != null) {
                return line.trim();
            }
        } catch (Exception e) {
        }
        return "Stop";
    }
}
