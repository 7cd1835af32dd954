/*
 * Covers small global helpers on a bare BaseActivity: the network error dialog, the loading
 * dialog, the toast, the back-pressed listener over a fragment stack and the global preferences.
 * The dialog checks read ShadowDialog's latest dialog after the main looper has run briefly.
 */
package com.selnoto.dasherx.global;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.fragment.BaseFragment;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Runs the main looper for 100 ms before reading, so a dialog shown by pending work is the one
     * returned.
     */
    private static AlertDialog latestDialog() {
        run(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void networkErrorDialogsOfferOkOrCancelAndRetry() {
        BaseActivity activity = start(BaseActivity.class);
        // Without a callback the dialog offers only OK; the negative button exists but is hidden.
        DialogErrorNetwork.show(activity);
        AlertDialog dialog = latestDialog();
        assertEquals("Network error. Please check your connection.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        List<String> answers = new ArrayList<>();
        DialogApp.DialogAppCallback callback = new DialogApp.DialogAppCallback() {
            public void okDialog() {
                answers.add("ok");
            }

            public void cancelDialog() {
                answers.add("cancel");
            }
        };
        // With a callback the positive button reads Retry. Cancel is pressed on this dialog and OK
        // on a new one, so the answers must arrive in that order.
        DialogErrorNetwork.show(activity, callback);
        dialog = latestDialog();
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DialogErrorNetwork.show(activity, callback);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals(List.of("cancel", "ok"), answers);
    }

    @Test
    public void loadingDialogAndToast() {
        BaseActivity activity = start(BaseActivity.class);
        DialogLoading.showLoading(activity);
        run(100);
        // isShowing, getTitle and cancel are static calls on DialogLoading, made without any
        // handle to the dialog.
        assertTrue(DialogLoading.isShowing());
        assertEquals("Loading...", DialogLoading.getTitle());
        DialogLoading.cancel();
        run(100);
        assertFalse(DialogLoading.isShowing());

        // ToastApp takes a string resource, and R.string.retry resolves to Retry.
        ToastApp.show(activity, R.string.retry);
        run(100);
        assertEquals("Retry", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a BaseFragment whose arguments hold true under key, so later checks can tell which
     * fragment it is and whether extras were merged in.
     */
    private static BaseFragment fragment(String key) {
        BaseFragment fragment = new BaseFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(key, true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Test
    public void backPressedListenerShowsThePreviousFragmentWithTheExtras() {
        BaseActivity activity = start(BaseActivity.class);
        Stack<BaseFragment> stack = new Stack<>();
        BaseFragment first = fragment("first");
        stack.push(first);
        stack.push(fragment("second"));
        BaseBackPressedListener listener = new BaseBackPressedListener(activity.getSupportFragmentManager(), stack,
                activity.findViewById(android.R.id.content));
        Bundle extras = new Bundle();
        extras.putBoolean("extra", true);
        // doBack pops the top fragment, shows the one below it and adds extras to its arguments,
        // so first keeps "first" and gains "extra".
        listener.doBack(extras);
        run(100);
        assertEquals(1, stack.size());
        assertSame(first, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(first.getArguments().getBoolean("first") && first.getArguments().getBoolean("extra"));
        // With a single fragment left, doBack(null) leaves the stack as it is.
        listener.doBack(null);
        assertEquals(1, stack.size());
    }

    @Test
    public void globalPreferencesStoreAndRemove() {
        SharedPreferencesGlobalUtil.setValue(app(), "key", "value");
        assertEquals("value", SharedPreferencesGlobalUtil.getValue(app(), "key"));
        // Setting null removes the key, so getValue then returns null.
        SharedPreferencesGlobalUtil.setValue(app(), "key", null);
        assertNull(SharedPreferencesGlobalUtil.getValue(app(), "key"));
    }
}
