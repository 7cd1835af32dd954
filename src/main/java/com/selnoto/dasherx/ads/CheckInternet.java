/*
 * Reports whether Utils sees any connection, meaning any status other than its not-connected
 * value.
 */
package com.selnoto.dasherx.ads;

import android.content.Context;

import com.selnoto.dasherx.util.Utils;

public class CheckInternet {

	public static boolean isNetworkAvailable(Context context) {
		return Utils.getConnectivityStatus(context) != Utils.TYPE_NOT_CONNECTED;
	}
}
