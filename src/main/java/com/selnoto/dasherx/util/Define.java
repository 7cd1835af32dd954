/*
 * Two process-wide TaskInfo lists held in static fields that any code can read or change.
 */
package com.selnoto.dasherx.util;

import com.selnoto.dasherx.model.TaskInfo;

import java.util.ArrayList;

public class Define {

    public static ArrayList<TaskInfo> arrTaskInfo = new ArrayList<>();
    public static ArrayList<TaskInfo> arrMaxUsage = new ArrayList<>();
}
