/*
 * Shows the network-error message as a DialogApp notice. With no callback it offers only an OK
 * button that does nothing. With a callback it offers Cancel and Retry and hands both choices to
 * that callback. A null activity shows nothing, and any failure while showing is printed and
 * dropped.
 */
package com.selnoto.dasherx.global;

import android.app.Activity;

import com.selnoto.dasherx.R;

public class DialogErrorNetwork {

	public static void show(final Activity activity) {
		if (activity != null)
			try {
                DialogApp.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), new DialogApp.DialogAppCallback() {
                    @Override
                    public void okDialog() {

                    }

                    @Override
                    public void cancelDialog() {

                    }
                });
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public static void show(final Activity activity, final DialogApp.DialogAppCallback dialogHDVCallback) {
		if (dialogHDVCallback != null) {
			if (activity != null)
				try {
					DialogApp.showNotify(activity, activity.getString(R.string.error_network),activity.getString(R.string.cancel), activity.getString(R.string.retry), dialogHDVCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
		} else {
			if (activity != null)
				try {
                    DialogApp.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), new DialogApp.DialogAppCallback() {
                        @Override
                        public void okDialog() {

                        }

                        @Override
                        public void cancelDialog() {

                        }
                    });
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

	}

}
