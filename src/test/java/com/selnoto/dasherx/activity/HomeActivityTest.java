/*
 * Checks HomeActivity's tab switching and its back-to-exit behaviour. assertTab compares the
 * ViewPager's current item, the static HomeActivity.INDEX_TAB_NOW, and the selection and top
 * margin of each of the four buttons. Every tab change must therefore keep all three in step.
 */
package com.selnoto.dasherx.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selnoto.dasherx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final int[] BUTTONS = {R.id.btnDevice, R.id.btnOptimize, R.id.btnBattery, R.id.btnMore};

    /**
     * The chosen tab's button is selected and raised (top margin 0, the others 2dp).
     */
    private static void assertTab(HomeActivity home, int tab) {
        assertEquals(tab, ((ViewPager) home.findViewById(R.id.activity_viewpager)).getCurrentItem());
        // INDEX_TAB_NOW is static, so it is read from the class and not from the instance.
        assertEquals(tab, HomeActivity.INDEX_TAB_NOW);
        for (int i = 0; i < BUTTONS.length; i++) {
            View button = home.findViewById(BUTTONS[i]);
            // Robolectric's default density is mdpi, where 1 dp is 1 px, so the 2dp margin reads
            // as 2.
            int margin = ((ViewGroup.MarginLayoutParams) button.findViewById(R.id.layoutChildBtn).getLayoutParams()).topMargin;
            assertEquals(i == tab, button.isSelected());
            assertEquals(i == tab ? 0 : 2, margin);
        }
    }

    @Test
    public void tabsFollowButtonsAndSwipes() {
        HomeActivity home = start(HomeActivity.class);
        // The home screen opens on tab 1.
        assertTab(home, 1);
        for (int tab : new int[]{0, 3, 2}) {
            home.findViewById(BUTTONS[tab]).performClick();
            assertTab(home, tab);
        }
        ((ViewPager) home.findViewById(R.id.activity_viewpager)).setCurrentItem(1);
        assertTab(home, 1);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        HomeActivity home = start(HomeActivity.class);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // 2.1 s of looper time passes the two-second window, so the next press only shows the
        // toast again. The press after it falls inside the window and finishes the activity.
        run(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
