/*
 * Shows long toasts from any thread by posting to the activity's UI thread; the int overload
 * resolves a string resource first.
 */
package com.selnoto.dasherx.global;

import android.app.Activity;
import android.widget.Toast;

public class ToastApp {

	public static void show(Activity activity, int idString) {
		show(activity, activity.getString(idString));
	}

	public static void show(final Activity activity, final String content) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
			}
		});
	}

}
