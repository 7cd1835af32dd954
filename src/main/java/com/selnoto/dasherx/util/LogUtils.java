/*
 * Wrappers over android.util.Log that print nothing while CAN_LOG is false; log and logRed use
 * error level, logBlue debug.
 */
package com.selnoto.dasherx.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "XXX";
	private static final boolean CAN_LOG = false;


	public static void log(String s) {
		if (CAN_LOG) {
			Log.e(TAG, s);
		}
	}

	public static void logRed(String tag, String s) {
		if (CAN_LOG) {
			Log.e(tag, s);
		}
	}

	public static void logBlue(String tag, String s) {
		if (CAN_LOG) {
			Log.d(tag, s);
		}
	}
}
