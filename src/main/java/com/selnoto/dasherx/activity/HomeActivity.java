/*
 * Hosts the four-tab home screen: a ViewPager driven by four header buttons, with banner and
 * interstitial ads and analytics around it. onCreate creates the fragments, then finds the views,
 * then attaches the listeners, then loads the interstitial, and only then selects tab 1. Button
 * taps and pager swipes both go through setSelectTab. setSelectTab updates the static
 * INDEX_TAB_NOW, restyles the buttons and moves the pager. Back must be pressed twice within two
 * seconds to leave the screen.
 */
package com.selnoto.dasherx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.adapter.HomePagerAdapter;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.ads.TimeLoadAds;
import com.selnoto.dasherx.fragment.FragmentCPU;
import com.selnoto.dasherx.fragment.FragmentDeviceFull;
import com.selnoto.dasherx.fragment.FragmentMore;
import com.selnoto.dasherx.fragment.FragmentOptimize;
import com.selnoto.dasherx.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends BaseActivity {
    /**
     * Each button holds a child with id layoutChildBtn, and setSelectTab changes that child's top
     * margin to mark the selection.
     */
    private RelativeLayout btnDevice, btnCPU, btnMore, btnBattery;

    /**
     * Static, so the current tab index is shared by every HomeActivity instance and outlives any
     * one of them. setSelectTab compares against it to tell whether the tab actually changed.
     */
    public static int INDEX_TAB_NOW;

    /**
     * Public fragment instances, created in newTabFragment before the pager adapter is constructed
     * from this activity.
     */
    public FragmentDeviceFull fragmentDevice;
    public FragmentCPU fragmentCPU;
    public FragmentMore fragmentMore;
    public FragmentOptimize fragmentBattery;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    /**
     * Set by the first back press and cleared by a delayed runnable two seconds later.
     */
    private Boolean doubleBackToExitPressedOnce = false;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_home);

        setupGA();

        // The order matters here: setupListener and setSelectTab dereference the buttons and the
        // pager that setupLayout finds.
        newTabFragment();
        setupLayout();
        setupListener();
        initQc();

        // Set to 1 before the call, so setSelectTab(1) sees no change and skips the interstitial
        // attempt on launch. Index 1 is btnCPU, which is found by R.id.btnOptimize.
        INDEX_TAB_NOW = 1;
        setSelectTab(INDEX_TAB_NOW);

        MyAdmobController.HienThiQCBanner(this, false);

        MyAdmobController.XulyQCFull(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Analytics failures are printed and ignored, so they cannot interrupt onResume.
            activity.sendGA(getClass().getSimpleName(), "Home", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupLayout() {
        btnDevice = (RelativeLayout) findViewById(R.id.btnDevice);
        btnCPU = (RelativeLayout) findViewById(R.id.btnOptimize);
        btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnBattery = (RelativeLayout) findViewById(R.id.btnBattery);

        viewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        // A limit of 4 on each side keeps all four pages built, so switching tabs does not
        // recreate fragment views.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new HomePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupListener() {
        btnDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectTab(0);
            }
        });

        btnCPU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTab(1);
            }
        });
        btnBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTab(2);
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTab(3);
            }
        });

        // Swipes reuse setSelectTab so the header buttons follow the pager; the scroll callbacks
        // are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //don truyen 0 - 3
    private void setSelectTab(int index) {
        // Only an index different from the stored one triggers the interstitial attempt, and the
        // callback passed to it does nothing.
        if (INDEX_TAB_NOW != index) {
            MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
                @Override
                public void callBack(Object obj, int index) {

                }
            }, false);

        }
        // Stored before changeTabFragment moves the pager, so a pager callback that re-enters with
        // this same index skips the ad branch above.
        INDEX_TAB_NOW = index;

        // Each layoutChildBtn must carry MarginLayoutParams, or these casts throw.
        ViewGroup.MarginLayoutParams paramsbtnDevice =
                (ViewGroup.MarginLayoutParams) btnDevice.findViewById(R.id.layoutChildBtn).getLayoutParams();
        ViewGroup.MarginLayoutParams paramsbtnCPU =
                (ViewGroup.MarginLayoutParams) btnCPU.findViewById(R.id.layoutChildBtn).getLayoutParams();
        ViewGroup.MarginLayoutParams paramsbtnMore =
                (ViewGroup.MarginLayoutParams) btnMore.findViewById(R.id.layoutChildBtn).getLayoutParams();
        ViewGroup.MarginLayoutParams paramsbtnBattery =
                (ViewGroup.MarginLayoutParams) btnBattery.findViewById(R.id.layoutChildBtn).getLayoutParams();

        // The selected button gets a 0dp top margin and the other three get 2dp, so the selected
        // one sits 2dp higher; for example, index 2 selects btnBattery. An index outside 0 to 3
        // matches no case and leaves selection and margins unchanged, but it is still passed to
        // changeTabFragment.
        switch (index) {
            case 0:
                btnDevice.setSelected(true);
                btnCPU.setSelected(false);
                btnMore.setSelected(false);
                btnBattery.setSelected(false);

                paramsbtnDevice.topMargin = (int) Utils.convertDpToPixel(activity, 0);
                paramsbtnCPU.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnMore.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnBattery.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                break;
            case 1:
                btnDevice.setSelected(false);
                btnCPU.setSelected(true);
                btnMore.setSelected(false);
                btnBattery.setSelected(false);

                paramsbtnDevice.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnCPU.topMargin = (int) Utils.convertDpToPixel(activity, 0);
                paramsbtnMore.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnBattery.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                break;
            case 2:
                btnDevice.setSelected(false);
                btnCPU.setSelected(false);
                btnMore.setSelected(false);
                btnBattery.setSelected(true);

                paramsbtnDevice.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnCPU.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnMore.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnBattery.topMargin = (int) Utils.convertDpToPixel(activity, 0);
                break;
            case 3:
                btnDevice.setSelected(false);
                btnCPU.setSelected(false);
                btnMore.setSelected(true);
                btnBattery.setSelected(false);

                paramsbtnDevice.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnCPU.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                paramsbtnMore.topMargin = (int) Utils.convertDpToPixel(activity, 0);
                paramsbtnBattery.topMargin = (int) Utils.convertDpToPixel(activity, 2);
                break;
        }

        // Margins changed on existing LayoutParams only take effect after a layout pass, hence
        // these calls.
        btnDevice.requestLayout();
        btnCPU.requestLayout();
        btnMore.requestLayout();
        btnBattery.requestLayout();

        changeTabFragment(index);
    }

    private void newTabFragment() {
        fragmentDevice = FragmentDeviceFull.newInstance();
        fragmentCPU = FragmentCPU.newInstance();
        fragmentMore = FragmentMore.newInstance();
        fragmentBattery = FragmentOptimize.newInstance();
    }

    //don truyen 0 - 3
    private void changeTabFragment(int tab) {
        viewPager.setCurrentItem(tab);
    }

    private void initQc() {
        // Loads a separate interstitial; when a load succeeds it is shown at once and the
        // TimeLoadAds service is started, so the service starts only after a successful load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(MyAdmobController.getManhinhAdsId());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
                startService(new Intent(HomeActivity.this, TimeLoadAds.class));
            }
        });
    }


    @Override
    public void onBackPressed() {
        // A second press while the flag is still set performs the normal back action; the first
        // press only arms the flag and shows a toast.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {

            this.doubleBackToExitPressedOnce = true;

            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            // The Handler binds to the main looper because this code runs on the UI thread. After
            // 2000 ms the flag resets, so two presses more than two seconds apart never exit.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

}
