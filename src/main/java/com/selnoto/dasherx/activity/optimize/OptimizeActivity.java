/*
 * Runs an animation screen. onCreate wires the done button to an ad call whose callback goes back.
 * It then starts a background thread that, for each installed app, inflates an icon view and
 * builds a spinning, shrinking, falling animation for it, handing the view to the UI thread to add
 * and start. Icons are launched 50 ms apart, and 300 ms after the last one the hidden done action
 * is made visible. onResume reports the screen through sendGA.
 */
package com.selnoto.dasherx.activity.optimize;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.model.AppInfo;
import com.selnoto.dasherx.util.DeviceUtil;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;
import java.util.Random;

public class OptimizeActivity extends BaseActivity {
    /**
     * viewActionDone is made visible only at the end of the animation thread; btnDone is the view
     * whose click leaves the screen.
     */
    private View viewActionDone, btnDone;

    private RelativeLayout layoutRoot;

    /**
     * Assigned in onCreate before the thread starts, because the thread reads it to inflate every
     * icon.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize_layout);
        pressBack();
        MyAdmobController.HienThiQCBanner(this, true);
        MyAdmobController.XulyQCFull(this);
        MyAdmobController.flagQC = 1;
        viewActionDone = findViewById(R.id.layout_action_done);
        layoutRoot = (RelativeLayout) findViewById(R.id.optimize_layout);
        btnDone = findViewById(R.id.optimize_btn_optimize_done);
        inflater = LayoutInflater.from(this);
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back happens only inside the callback given to showAdsFullBeforeDoAction,
                // so the screen stays open until that callback runs.
                MyAdmobController
                        .showAdsFullBeforeDoAction(OptimizeActivity.this, new Idelegate() {

                            @Override
                            public void callBack(Object value, int where) {
                                activity.onBackPressed();
                            }
                        }, true);
            }
        });

        // Animate installed app icons flying down the screen, then show the done action
        new Thread() {
            @Override
            public void run() {
                try {
                    Random random = new Random();
                    // maxRan is the widest left margin that still leaves widthTemp pixels on the
                    // right, e.g. a 1080 px screen with widthTemp 300 allows margins 0 to 780. If
                    // the screen is narrower than widthTemp, nextInt gets a bound below 1 and
                    // throws, the outer catch swallows it and the done action never appears.
                    int widthScreen = Utils.getScreenWidth(activity);
                    int widthTemp = (int) Utils.convertDpToPixel(activity, 100);
                    final int maxRan = widthScreen - widthTemp;
                    final ArrayList<AppInfo> listApp = activity
                            .getAppApplication().getListAppInstall();
                    // An empty list is filled in place from Utils.getListAppInstalledInfo so the
                    // loop below has icons to show.
                    if (listApp.size() == 0) {
                        listApp.addAll(Utils.getListAppInstalledInfo(activity));
                    }
                    // The isFinishing check stops launching icons once the activity is closing.
                    for (int i = 0; i < listApp.size() && !activity.isFinishing(); i++) {
                        final View itemApp = inflater.inflate(
                                R.layout.item_icon_app, null);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int min = 0;
                        int max = maxRan;
                        int paddingLeft = random.nextInt(max - min + 1) + min;
                        params.leftMargin = paddingLeft;
                        final ViewPropertyAnimatorCompat animator;
                        final ImageView imageView = (ImageView) itemApp
                                .findViewById(R.id.item_icon_app_img);
                        final int finalI = i;
                        // Loading the icon is posted to the UI thread; finalI is a final copy of i
                        // so the runnable can read it when it runs later.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                activity.loadImageIconApp(imageView,
                                        listApp.get(finalI).getPackname());
                            }
                        });
                        animator = ViewCompat.animate(itemApp);
                        // 1800 degrees is five full turns, while the icon shrinks and fades to a
                        // tenth.
                        animator.rotation(1800f);
                        animator.scaleX(0.1f);
                        animator.scaleY(0.1f);
                        animator.alpha(0.1f);

                        int min2 = 0;
                        int max2 = widthTemp;
                        // The end position cancels out the random start: leftMargin + translationX
                        // equals widthScreen/2 - translationXEnd, so every icon lands between
                        // widthTemp pixels left of centre and the centre. E.g. width 1080, margin
                        // 400 and translationXEnd 100 give translationX 40 and a final left edge
                        // at 440.
                        int translationXEnd = random.nextInt(max2 - min2 + 1)
                                + min2;
                        animator.translationX(
                                (widthScreen / 2) - paddingLeft - translationXEnd)
                                .translationY(
                                        DeviceUtil
                                                .getHeightScreen(activity))
                                .setDuration(900);

                        // Adding the view and starting its animator are posted together so the
                        // animation runs on a view already attached to layoutRoot.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                layoutRoot.addView(itemApp, params);
                                animator.start();

                            }
                        });
                        // The 50 ms pause staggers the icons; an interrupt here is only logged and
                        // the loop goes on.
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    // Waits after the last icon is launched before showing the done action; any
                    // exception anywhere in this thread ends it silently and leaves the action
                    // hidden.
                    Thread.sleep(300);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            viewActionDone.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }.start();

    }

    @Override
    protected void onResume() {

        super.onResume();
        try {
            // Failures from sendGA are only logged, so resuming the screen is not interrupted.
            activity.sendGA(getClass().getSimpleName(), "Optimize", null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
