/*
 * Plays a quick-charge animation in which installed app icons appear at random horizontal
 * positions, then spin, shrink, fade and move down and toward the screen center before a done
 * layout appears. onCreate sets up the views, the ads and the done button, then starts a worker
 * thread. That thread loads the app list, hides the progress bar and adds one animated icon every
 * 50 ms, posting every view change through runOnUiThread. Pressing done goes through
 * MyAdmobController's full-ad call, and the screen goes back only inside its callback.
 */
package com.selnoto.dasherx.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.model.AppInfo;
import com.selnoto.dasherx.util.DeviceUtil;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;
import java.util.Random;

public class QuickChargeActivity extends BaseActivity {
    private RelativeLayout layoutRoot;
    private View btnDone;
    private LayoutInflater inflater;
    private View progressBar;
    private View viewActionDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_optimize_layout);

        viewActionDone = findViewById(R.id.layout_action_done);
        // Hides the back control and retitles the shared optimize layout for this screen.
        findViewById(R.id.rl_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textView3)).setText("Quick Charging");

        progressBar = findViewById(R.id.optimize_progressbar);

        progressBar.setVisibility(View.VISIBLE);

        pressBack();

        MyAdmobController.HienThiQCBanner(this, true);

        MyAdmobController.XulyQCFull(this);

        MyAdmobController.flagQC = 1;

        layoutRoot = (RelativeLayout) findViewById(R.id.optimize_layout);
        btnDone = findViewById(R.id.optimize_btn_optimize_done);
        inflater = LayoutInflater.from(this);

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The back action is deferred to the callback passed to showAdsFullBeforeDoAction
                // instead of running directly on the click.
                MyAdmobController.showAdsFullBeforeDoAction(QuickChargeActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object obj, int index) {

                        activity.onBackPressed();
                    }
                }, true);

            }
        });

        // Animate the installed app icons falling down the screen
        new Thread() {
            public void run() {
                try {
                    final Random random = new Random();
                    final int screenWidth = Utils.getScreenWidth(activity);
                    int widthTemp = (int) Utils.convertDpToPixel(activity, 100);
                    // maxRan leaves a 100dp band at the right edge. For example, on a 1080px
                    // screen where 100dp converts to 300px, leftMargin falls between 0 and 780.
                    final int maxRan = screenWidth - widthTemp;

                    // Runs on this worker thread; the progress bar stays visible until it returns.
                    final ArrayList<AppInfo> listApp = Utils.getListAppInstalledInfo(activity);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                    // The loop stops early once the activity is finishing, so leaving
                    // mid-animation ends it at the next check.
                    for (int i = 0; i < listApp.size() && !activity.isFinishing(); i++) {
                        // Inflated with no parent, so its layout comes only from the params passed
                        // to addView below.
                        final View itemApp = inflater.inflate(R.layout.item_icon_app, null);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // nextInt(maxRan + 1) throws if maxRan is negative, that is, on a screen
                        // narrower than 100dp. The outer catch then ends the thread with no icons
                        // added and no done view shown.
                        params.leftMargin = random.nextInt(maxRan + 1);

                        final ImageView imageView = (ImageView) itemApp.findViewById(R.id.item_icon_app_img);

                        final int finalI = i;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Loading the icon touches the ImageView, so it is posted to the
                                // UI thread; finalI captures the loop index for the runnable.
                                activity.loadImageIconApp(imageView, listApp.get(finalI).getPackname());
                            }
                        });

                        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(itemApp);
                        animator.rotation(2000);
                        animator.scaleX(0.1f);
                        animator.scaleY(0.1f);
                        animator.alpha(0.1f);

                        int temp = random.nextInt(widthTemp + 1);

                        // An icon's final left edge is leftMargin + translationX = screenWidth/2 -
                        // temp, so every icon ends between the center and 100dp to its left. For
                        // example, with leftMargin 200 and temp 100 on a 1080px screen,
                        // translationX is 240 and the final edge is at 440.
                        animator.translationX((screenWidth / 2) - params.leftMargin - temp)
                                .translationY(DeviceUtil.getHeightScreen(activity))
                                .setDuration(900);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Adding the view and starting its animation share one UI-thread
                                // runnable, so the animation starts only once the view is
                                // attached.
                                layoutRoot.addView(itemApp, params);
                                animator.start();
                            }
                        });

                        try {
                            // Staggers the icons 50 ms apart; an interrupt is printed and the loop
                            // carries on.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // A short pause after the last icon is queued, before the done layout is
                    // revealed.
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
            // Analytics failures are printed and ignored.
            activity.sendGA(getClass().getSimpleName(), "Quick", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
