/*
 * Shows live battery state on a lock-style screen. A receiver registered in onResume for
 * ACTION_BATTERY_CHANGED copies health, level, status, temperature and voltage into fields. It
 * then updates the percent text and progress bar, colours the charging-stage markers and fills the
 * detail texts. Capacity comes from PowerProfile by reflection, and a remaining-time estimate
 * comes from BatteryManager current readings. The view is inflated once and reused, and sliding
 * the panel open finishes the host activity.
 */
package com.selnoto.dasherx.fragment;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.lockscreen.SlidePanelCustem;
import com.selnoto.dasherx.util.LogUtils;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.view.ProgressBarBatteryDoc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class FragmentBattery extends BaseFragment {
    /**
     * Set to this only in onCreateView, so the receiver ignores broadcasts that arrive before the
     * views are looked up.
     */
    private FragmentBattery fragmentBattery;
    private TextView tvVol;
    private TextView tvAmpe;
    private TextView tvTemplage;
    private TextView tvHealth;
    private TextView tvHealthTitle;
    private TextView txtChargePin, txtPhanTramPin;
    private ProgressBarBatteryDoc progressBarBattery;
    private CircleImageView bgFast, bgFull, bgLimit;
    private View line1, line2;
    private SlidePanelCustem slidePanelCustem;
    /**
     * Last level as text, for example "57". Like tempBattery, it is public for reading from
     * outside.
     */
    public String levelBattery = "";
    /**
     * Written only on the Celsius path, so it keeps its old value while Fahrenheit is selected.
     */
    public String tempBattery = "";
    private int health;
    private int level;
    private int scale;
    private int statusBattery;// charging, not charging, full
    /**
     * Raw extra, in tenths of a degree Celsius; initbateryDetail divides it by 10.
     */
    private int temperature;
    /**
     * Raw extra, in millivolts; initbateryDetail divides it by 1000.
     */
    private int voltage;

    public static FragmentBattery newInstance() {
        FragmentBattery fragment = new FragmentBattery();
        return fragment;
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so this runs once right after registration
     * with the current state, then again on each change.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragmentBattery != null) {
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                // Missing extras default to 0. level is shown directly as a percent, so 57 becomes
                // "57%", and scale is not applied.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                statusBattery = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

                LogUtils.logRed("XXX level pin", "---   " + level);
                if (level <= 20) {
                } else if (level <= 50) {
                } else if (level <= 70) {
                } else if (level <= 90) {
                }
                levelBattery = String.valueOf(level);
                txtPhanTramPin.setText(level + "%");
                progressBarBattery.setProgress(level);
                // The stage markers use the status and level read above. initbateryDetail then
                // reads the other fields this receiver just set.
                setViewStatusBattery(statusBattery, level);
                initbateryDetail();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls, so setup, wallpaper and slide handling run only on the
        // first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_battery, container, false);
            activity = (BaseActivity) getActivity();
            fragmentBattery = this;
            // Uses the system's built-in wallpaper drawable as the screen background.
            view.findViewById(R.id.bg).setBackground(
                    WallpaperManager.getInstance(getContext()).getBuiltInDrawable());
            setupLayout();
            SlideUnLock();
        } else {
            // A reused view still attached to its old container must be detached before it is
            // returned, because adding a view that already has a parent throws.
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * Starts with the pane closed. Any slide callback that finds the pane open finishes the host
     * activity, which acts as an unlock.
     */
    private void SlideUnLock() {
        slidePanelCustem = (SlidePanelCustem) view.findViewById(R.id.layout_lock_sliding);
        slidePanelCustem.setSliderFadeColor(Color.TRANSPARENT);
        slidePanelCustem.closePane();

        slidePanelCustem.setPanelSlideListener(new SlidePanelCustem.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                if (slidePanelCustem.isOpen()) {
                    getActivity().finish();
                }
            }

            @Override
            public void onPanelOpened(View panel) {

            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }


    private void setupLayout() {
        // The receiver writes to all of these views, so this lookup must happen before the first
        // battery broadcast is handled.
        tvTemplage = (TextView) view.findViewById(R.id.tv_battery_template);
        tvVol = (TextView) view.findViewById(R.id.tv_battery_voltage);
        tvAmpe = (TextView) view.findViewById(R.id.tv_battery_electric);
        tvHealth = (TextView) view.findViewById(R.id.tv_battery_health);
        tvHealthTitle = (TextView) view.findViewById(R.id.tv_battery_health_title);
        txtChargePin = (TextView) view.findViewById(R.id.battery_txt_charge_pin);
        txtPhanTramPin = (TextView) view.findViewById(R.id.battery_txt_sophantram_pin);
        progressBarBattery = (ProgressBarBatteryDoc) view.findViewById(R.id.battery_ProgressBarBattery);
        bgFast = (CircleImageView) view.findViewById(R.id.battery_line_fast_img);
        bgFull = (CircleImageView) view.findViewById(R.id.battery_line_full_img);
        bgLimit = (CircleImageView) view.findViewById(R.id.battery_line_limit_img);
        line1 = view.findViewById(R.id.battery_line_nap_1);
        line2 = view.findViewById(R.id.battery_line_nap_2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause. Errors such as a failed registration are swallowed, so the screen
        // simply stays without updates.
        try {
            getActivity().registerReceiver(batteryInfoReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch covers that case.
            getActivity().unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
        }
    }

    public void initbateryDetail() {
        // Every listed state uses the same colour. A health value not listed, including the
        // default 0, leaves the previous text.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                tvHealth.setText(getString(R.string.battery_COLD));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                tvHealth.setText(getString(R.string.battery_DEAD));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                tvHealth.setText(getString(R.string.battery_GOOD));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                tvHealth.setText(getString(R.string.battery_OVERHEART));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                tvHealth.setText(getString(R.string.battery_OVER_VOLTAGE));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                tvHealth.setText(getString(R.string.battery_UNKNOWN));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                tvHealth.setText(getString(R.string.battery_UNSPECIFIED_FAILURE));
                tvHealth.setTextColor(Color.parseColor("#FFFFFE"));
                tvHealthTitle.setTextColor(Color.parseColor("#FFFFFE"));
                break;
        }
        // Example: 315 becomes 31.5 °C. With Fahrenheit, 1.8 * 31.5 + 32 gives 88.7, shown as
        // "88.7 °F". The "#.#" pattern keeps at most one decimal and drops a trailing zero, so
        // 30.0 shows as "30".
        double temp = temperature / 10.0;
        boolean isTempF = false;
        try {
            // Boolean.valueOf is true only for the text "true" in any case; a missing or other
            // value, or any exception, keeps Celsius.
            isTempF = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(getActivity(), "is_temp_F"));
        } catch (Exception e) {
        }
        if (isTempF) {
            temp = 1.8 * temp + 32.000;
            DecimalFormat df = new DecimalFormat("#.#");
            String anhhieutemp = df.format(temp);

            tvTemplage.setText(anhhieutemp + " " + "°F");
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            String anhhieutemp = df.format(temp);
            tempBattery = anhhieutemp;
            tvTemplage.setText(anhhieutemp);
        }
        // Example: 4123 mV shows as "4.123".
        tvVol.setText(voltage / 1000.0 + "");

        // Remaining capacity in mAh. For example, a 3000 mAh profile at level 85 gives 0.85 *
        // 3000, which is "2550".
        tvAmpe.setText(getBatteryCapacity(level / 100f));
        try {
            // Starting at 1 means that below Lollipop the test further down fails and the time
            // text keeps its previous value.
            long currentNow = 1;
            long avgCurrent = 1;
            BatteryManager mBatteryManager = (BatteryManager) activity
                    .getSystemService(Context.BATTERY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtils.logRed("XXX",
                        mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE) + "     " +
                        mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));

                avgCurrent = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
                currentNow = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                // Only the size of the current matters here, so negative readings are made
                // positive.
                if (avgCurrent < 0) avgCurrent = -avgCurrent;
                if (currentNow < 0) currentNow = -currentNow;
                // An average above 999999 is treated as unusable, and the instant reading is used
                // in its place.
                if (avgCurrent > 999999L || avgCurrent < -999999L) {
                    avgCurrent = currentNow;
                }
            }
            if (currentNow > 1 || avgCurrent > 1) {
                // Takes the smaller reading, in microamperes, as mA and divides it by 1.3. Example:
                // 2550 remaining, reading 600000 -> 461; 2550/461 = 5 h, remainder 245,
                // 245/461*60 = 31 -> "5h 31m".
                long current = (avgCurrent < currentNow) ? avgCurrent : currentNow;
                // If the smaller reading is under 1300, current becomes 0 and the division below
                // throws. The catch then leaves the previous text.
                current = (long)(current/1000f/1.3f);
                // If getBatteryCapacity returned a non-number, this throws NumberFormatException.
                // The catch below then leaves the time text unchanged.
                int remainingCapacity = Integer.valueOf(getBatteryCapacity(level / 100f));
                String timeBat = (remainingCapacity/current)+"h "+
                        (int)((float)((remainingCapacity%current)) / (float)current * 60f) + "m";
                txtChargePin.setText(timeBat);
            }
        } catch (Exception e) {
        }
    }

    /**
     * First resets every marker and line to tab_w, then fills stages in order. While charging, up
     * to 70 marks only fast; 71 to 90 adds full and line1; above 90 marks all. FULL status marks
     * all, and any other status leaves all reset. Example: charging at 80 marks fast, full and
     * line1.
     */
    private void setViewStatusBattery(int statusBattery, int levelBattery) {
        bgFast.setColorFilter(ContextCompat.getColor(activity, R.color.tab_w));
        bgFull.setColorFilter(ContextCompat.getColor(activity, R.color.tab_w));
        bgLimit.setColorFilter(ContextCompat.getColor(activity, R.color.tab_w));
        line1.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_w));
        line2.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_w));
        if (statusBattery == BatteryManager.BATTERY_STATUS_CHARGING) {
            if (levelBattery <= 70) {// status Fast
                bgFast.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
            } else if (levelBattery <= 90) {// status Full
                bgFast.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
                bgFull.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
                line1.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_b));
            } else {// status Limit
                bgFast.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
                bgFull.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
                bgLimit.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
                line1.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_b));
                line2.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_b));
            }
        } else if (statusBattery == BatteryManager.BATTERY_STATUS_FULL) {
            bgFast.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
            bgFull.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
            bgLimit.setColorFilter(ContextCompat.getColor(activity, R.color.tab_b));
            line1.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_b));
            line2.setBackgroundColor(ContextCompat.getColor(activity, R.color.tab_b));
        }
    }

    /**
     * Formats minutes as hours and zero-padded minutes. Example: 125 gives 2 h and 5 min, shown as
     * "2h 05m".
     */
    private String convertminutes(int t) {
        int hours = t / 60;
        int minutes = t % 60;
        return hours + "h " + String.format("%02d", minutes) + "m";
    }

    // Reads the battery capacity (mAh) through the hidden PowerProfile class and scales it by percent.
    private String getBatteryCapacity(float percent) {
        String profileClass = "com.android.internal.os.PowerProfile";
        String item = "battery.capacity";
        // Stays null if the constructor lookup fails. The invoke below then throws, and that throw
        // is caught.
        Object mPowerProfile_ = null;

        try {
            mPowerProfile_ = Class.forName(profileClass)
                    .getConstructor(Context.class).newInstance(getActivity());
            Log.d("tag", "profile: " + mPowerProfile_.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String batteryCapacity = getString(R.string.battery_UNKNOWN);
        try {
            // Cleared before the attempt, so a failure returns an empty string rather than the
            // battery_UNKNOWN text.
            batteryCapacity = "";
            // getAveragePower returns the profile value as a Double, and Math.round of the product
            // gives a whole number. Example: 0.5 * 3000.0 gives "1500".
            batteryCapacity = "" + Math.round(percent * ((Double) Class.forName(profileClass)
                    .getMethod("getAveragePower", String.class).invoke(mPowerProfile_, item)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }

}
