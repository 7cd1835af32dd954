/*
 * Listener for a scan: a start signal, one call per JunkInfo, and a final list.
 */
package com.selnoto.dasherx.service.task;

import com.selnoto.dasherx.model.JunkInfo;

import java.util.ArrayList;

public interface IScanCallback {

    void onBegin();

    void onProgress(JunkInfo info);

    void onFinish(ArrayList<JunkInfo> arr);
}
