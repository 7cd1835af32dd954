package com.selnoto.dasherx.global;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogApp {

	/**
	 * An alert with the message and an OK button; a cancel button too when cancelText is not
	 * null. Each button closes the dialog and calls its callback.
	 */
	public static void showNotify(Activity activity, String message, String cancelText, String okText,
			final DialogAppCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
				.setCancelable(false)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.okDialog();
					}
				});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.cancelDialog();
				}
			});
		}
		builder.show();
	}

	public interface DialogAppCallback {
		public void okDialog();

		public void cancelDialog();
	}
}
