/*
 * Exercises the ad flow under Robolectric through the static state of MyAdmobController. Without a
 * loaded ad, the banner container stays hidden yet still holds its AdView, and
 * showAdsFullBeforeDoAction calls its action for both values of flagQC. Starting TimeLoadAds
 * clears flagQC and sets it back after the control app's inter delay, or at once when there is no
 * control data. A screen's network watch is followed through lastNetworkAvailble as the shadow
 * connection is removed and restored.
 */
package com.selnoto.dasherx.ads;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.clear.CoolingActivity;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.model.ControlAppParse;
import com.selnoto.dasherx.model.ControlAppTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdStepsTest {

    @Test
    public void bannerStaysHiddenAndActionsGoStraightOnWithoutAnAd() {
        CoolingActivity activity = start(CoolingActivity.class);
        run(100);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.adView_container);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        AtomicInteger calls = new AtomicInteger();
        // Each flag value gives one call: 0 and 1 both go straight to the action, for a count of
        // 2.
        for (int flag : new int[]{0, 1}) {
            MyAdmobController.flagQC = flag;
            MyAdmobController.showAdsFullBeforeDoAction(activity, (obj, type) -> calls.incrementAndGet(), true);
        }
        assertEquals(2, calls.get());
    }

    @Test
    public void timeLoadAdsHoldsTheNextAdForTheControlDelay() {
        ControlAppParse control = new ControlAppParse();
        control.setTarget(new ControlAppTarget());
        control.getTarget().setTargetInterDelay(30);
        ((AppApplication) app()).setControlApp(control);
        MyAdmobController.flagQC = 1;
        // With setTargetInterDelay(30), the flag is still 0 at 15 s and back to 1 at 15 s + 17 s =
        // 32 s, so it returns between those points, consistent with a 30 s wait.
        Robolectric.buildService(TimeLoadAds.class).create().startCommand(0, 1);
        assertEquals(0, MyAdmobController.flagQC);
        run(15000);
        assertEquals(0, MyAdmobController.flagQC);
        run(17000);
        assertEquals(1, MyAdmobController.flagQC);

        // no control data: no wait
        ((AppApplication) app()).setControlApp(null);
        // The flag starts at 0 here, so reaching 1 within 100 ms shows the service set it rather
        // than leftover state.
        MyAdmobController.flagQC = 0;
        Robolectric.buildService(TimeLoadAds.class).create().startCommand(0, 1);
        run(100);
        assertEquals(1, MyAdmobController.flagQC);
    }

    @Test
    public void everyScreenWatchesTheNetworkEveryFourSeconds() {
        // The runnable is a static field, so it is reset before the screen starts.
        MyAdmobController.rCheckNetworkLoadQcFull = null;
        CoolingActivity activity = start(CoolingActivity.class);
        run(100);
        assertTrue(MyAdmobController.lastNetworkAvailble);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        // One 4 s period after the network is cut is enough for the flag to turn false, and
        // another after it is restored turns it true again.
        run(4000);
        assertFalse(MyAdmobController.lastNetworkAvailble);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        run(4000);
        assertTrue(MyAdmobController.lastNetworkAvailble);
    }
}
