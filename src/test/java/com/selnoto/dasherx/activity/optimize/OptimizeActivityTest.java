/*
 * Installs three apps, starts the optimize screen and waits until its done panel is visible. It
 * then checks that the app list was filled and that one icon per installed app was placed in the
 * layout, and that the done button finishes the activity.
 */
package com.selnoto.dasherx.activity.optimize;

import android.view.View;
import android.view.ViewGroup;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.global.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OptimizeActivityTest {

    @Test
    public void iconsOfTheInstalledAppsFlyThenDone() {
        installApp("com.example.one", "One");
        installApp("com.example.two", "Two");
        installApp("com.example.three", "Three");
        OptimizeActivity optimize = start(OptimizeActivity.class);
        ViewGroup layout = (ViewGroup) optimize.findViewById(R.id.optimize_layout);
        waitFor(() -> optimize.findViewById(R.id.layout_action_done).getVisibility() == View.VISIBLE);
        // An empty app list is filled from the installed apps first.
        assertEquals(3, ((AppApplication) app()).getListAppInstall().size());
        // Three installed apps must give three icons in optimize_layout.
        assertEquals(3, icons(layout));
        optimize.findViewById(R.id.optimize_btn_optimize_done).performClick();
        assertTrue(optimize.isFinishing());
    }
}
