/*
 * Shows a timed cooling screen: an icon spins for five seconds, then the cooling layout fades out
 * and a completion layout fades in. onCreate starts the rotation and a background thread together.
 * The thread only sleeps, then posts the layout swap to the UI thread, where the animator is also
 * stopped. The done button shows a full-screen ad through MyAdmobController and goes back from
 * that call's callback. onResume reports the screen to analytics.
 */
package com.selnoto.dasherx.activity.clear;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;

public class CoolingActivity extends BaseActivity {
    private View btnDoneCool, layoutCooling, layoutDoneCool;
    private ObjectAnimator objectAnimator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_cpu);

        pressBack();
        MyAdmobController.XulyQCFull(this);
        MyAdmobController.HienThiQCBanner(this, false);

        btnDoneCool = findViewById(R.id.cool_cpu_btn_done);
        layoutCooling = findViewById(R.id.cool_cpu_layout_cooling);
        layoutDoneCool = findViewById(R.id.cool_cpu_layout_done);

        // Start in the cooling state; the timed swap below reverses these two visibilities.
        layoutCooling.setVisibility(View.VISIBLE);
        layoutDoneCool.setVisibility(View.GONE);


        btnDoneCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation is issued from the callback rather than directly, so it runs
                // only when showAdsFullBeforeDoAction invokes that callback.
                MyAdmobController.showAdsFullBeforeDoAction(CoolingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object object, int position) {
                        activity.onBackPressed();
                    }
                },false);

            }
        });

        final ImageView img_optimize = (ImageView) findViewById(R.id.cool_cpu_img_cooling);
        img_optimize.setImageResource(R.drawable.ic_cooling);

        // 0 to 3600 degrees is ten full turns per 5000 ms cycle, 720 degrees a second on average.
        // The accelerate-decelerate curve slows the spin to near rest at the end of each cycle,
        // and INFINITE restarts it from 0.
        objectAnimator = ObjectAnimator.ofFloat(img_optimize, "rotation", 0.0f, 3600.0f);
        objectAnimator.setDuration(5000L);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();

        new Thread(){
            public void run(){
                try{
                    // The wait equals one animator cycle. Any exception, an interrupt included, is
                    // swallowed, and in that case the swap never runs and the icon keeps spinning.
                    Thread.sleep(5000);

                    // Views and animators must be changed on the UI thread, so the swap is posted
                    // there from the background thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // end() jumps the rotation to its final value, and cancel() afterwards
                            // leaves it stopped.
                            objectAnimator.end();
                            objectAnimator.cancel();

                            //tao hieu ung in
                            Animation a = new AlphaAnimation(0.00f, 1.00f);
                            a.setInterpolator(new DecelerateInterpolator());
                            // Set how long to animate in milliseconds
                            a.setDuration(1000);

                            // The fade-out takes half as long as the fade-in, so the cooling
                            // layout is gone by the midpoint of the done layout's fade-in.
                            Animation b = new AlphaAnimation(1.00f, 0.00f);
                            b.setInterpolator(new AccelerateInterpolator());
                            // Set how long to animate in milliseconds
                            b.setDuration(500);

                            AnimationSet animSetIn = new AnimationSet(false);
                            animSetIn.addAnimation(a);
                            layoutDoneCool.setAnimation(animSetIn);

                            AnimationSet animSetOut = new AnimationSet(false);
                            animSetOut.addAnimation(b);
                            layoutCooling.setAnimation(animSetOut);

                            // Visibility is swapped right after the fades are attached, so each
                            // fade runs against the new state.
                            layoutDoneCool.setVisibility(View.VISIBLE);
                            layoutCooling.setVisibility(View.GONE);
                        }
                    });

                }catch(Exception e){

                }
            };
        }.start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Analytics errors are caught and printed so they cannot abort onResume.
            activity.sendGA(this.getClass().getSimpleName(), "Cooling", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
