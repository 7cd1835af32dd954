/*
 * Keeps one app-wide progress dialog in static fields, so only one loading message shows at a
 * time. showLoading records the activity and title, cancels any earlier dialog and creates the new
 * one on the UI thread. cancel and setTitle act on whatever dialog is current.
 */
package com.selnoto.dasherx.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import com.selnoto.dasherx.R;

public class DialogLoading {
	private static String title = "";
	private static ProgressDialog dialog;
	private static Activity activity;

    public static void showLoading(Activity activity) {
        // Needs a non-null activity, both for the default loading text and for posting to its UI
        // thread.
        showLoading(activity, activity.getString(R.string.loading));
    }

    public static void showLoading(Activity activity, String str) {
        DialogLoading.activity = activity;
        title = str == null ? activity.getString(R.string.loading) : str;
        // The cancel is posted, or run at once when already on the UI thread, before the creation
        // runnable, so the old dialog is closed before the field is replaced.
        cancel();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creating a ProgressDialog that ignores the back key
                    dialog = new ProgressDialog(activity) {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    // Returning true consumes the back key, so the user cannot
                                    // dismiss the loader; other keys get the default handling.
                                    return true;
                            }
                            return super.onKeyDown(keyCode, event);
                        }
                    };
                    // Setting dialog text to the current title
                    dialog.setMessage(title);
                    // Touches outside the ProgressDialog do not cancel it
                    dialog.setCanceledOnTouchOutside(false);
                    // Shows up the ProgressDialog on the screen
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static boolean isShowing() {
        // False before any dialog has been created.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public static void cancel() {
        try {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog != null)
                                dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTitle(String title) {
        try {
            DialogLoading.title = title;
            // Updates the live dialog's message when one exists; with no dialog only the stored
            // title changes.
            if (dialog != null)
                dialog.setMessage(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTitle() {
        return title;
    }
}
