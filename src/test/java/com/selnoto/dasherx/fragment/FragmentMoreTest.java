/*
 * Checks the More tab of HomeActivity. Its two switches start from, and write back to, SharedPre.
 * Its three rows start a store page view and two wrapper intents that carry the mail and share
 * intents under EXTRA_INTENT.
 */
package com.selnoto.dasherx.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.util.SharedPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {

    @Test
    public void switchesAreSavedInSharedPre() {
        // Fast charging is turned off before start, so its switch must come up unchecked, while op
        // charging keeps its default of checked.
        new SharedPre(app()).setFastCharing(false);
        HomeActivity home = start(HomeActivity.class);
        Switch opCharging = (Switch) home.fragmentMore.getView().findViewById(R.id.opcharing);
        Switch fastCharging = (Switch) home.fragmentMore.getView().findViewById(R.id.fastcharing);
        assertTrue(opCharging.isChecked());
        assertFalse(fastCharging.isChecked());
        // Each click toggles its switch and saves the new value at once: op charging becomes false
        // and fast charging true.
        opCharging.performClick();
        fastCharging.performClick();
        assertFalse(new SharedPre(app()).getOpcharing());
        assertTrue(new SharedPre(app()).getFastCharing());
    }

    /**
     * Clicks the row's btn_click and returns the next activity intent the application recorded, or
     * null when there is none.
     */
    private static Intent tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_click).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void rowsRateFeedbackAndShare() {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = (RecyclerView) home.fragmentMore.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Rate and Review", "Feedback", "Share with Friends"), rows(list));
        String storePage = "https://play.google.com/store/apps/details?id=com.selnoto.dasherx";

        Intent rate = tap(list, 0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage, rate.getDataString());
        // Feedback and share start a wrapper intent whose EXTRA_INTENT extra holds the real
        // intent.
        Intent feedback = tap(list, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The mail intent is a bare mailto: with no address.
        assertEquals("mailto:", feedback.getDataString());
        Intent share = tap(list, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(storePage, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
