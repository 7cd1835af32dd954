/*
 * Shows a full-screen panel over the keyguard with live battery details: percentage, health,
 * temperature, voltage, remaining capacity and an estimated time, plus three indicator circles
 * joined by two lines. Battery broadcasts are received only between onResume and onPause. Each one
 * stores the raw readings in fields, then updates the percentage, setViewStatusBattery and
 * initbateryDetail, which read those fields. Constant.lockScreenClosed is false from onCreate
 * until onDestroy, and LockScreenReciver reads it. Sliding the panel open finishes the activity.
 */
package com.selnoto.dasherx.lockscreen;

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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.util.LogUtils;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.view.ProgressBarBatteryDoc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class LockScreenActivity extends AppCompatActivity {
	private SlidePanelCustem slidePanelCustem;
	private TextView tvTemplage;
	private TextView tvVol;
	private TextView tvAmpe;
	private TextView tvHealth, tvHealthTitle, txtChargePin, txtPhanTramPin;
	/**
	 * Raw values from the latest ACTION_BATTERY_CHANGED broadcast; initbateryDetail reads them, so
	 * it only makes sense after onReceive has stored them.
	 */
	private int health, level, scale;
	private int statusBattery;
	private int temperature;
	private int voltage;
	private CircleImageView bgFast;
	private CircleImageView bgFull;
	private CircleImageView bgLimit;
	private View line1;
	private View line2;
	/**
	 * levelBattery and tempBattery are string copies of the last readings; tempBattery changes
	 * only while the Celsius branch runs.
	 */
	public String levelBattery = "";
	public String tempBattery = "";
	private ProgressBarBatteryDoc progressBarBattery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature throws once content has
		// been set.
		FullScreen();
		setContentView(R.layout.activity_lock_screen);
		Constant.lockScreenClosed = false;
		// Uses the system's built-in wallpaper drawable, not the user's current wallpaper.
		findViewById(R.id.bg)
				.setBackground(
						WallpaperManager.getInstance(this)
								.getBuiltInDrawable());
		SlideUnLock();
		// Views must be bound before any broadcast arrives, because onReceive writes to them; the
		// receiver is only registered in onResume, which comes after onCreate.
		setupLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once
			// and the screen fills in without waiting for a change.
			this.registerReceiver(this.batteryInfoReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Paired with the registration in onResume; any exception, such as unregistering a
			// receiver that was never registered, is swallowed.
			this.unregisterReceiver(this.batteryInfoReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0; a health of 0 matches no case in initbateryDetail, so
			// the health text is left unchanged.
			health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			intent.getExtras().getBoolean(
					BatteryManager.EXTRA_PRESENT);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			statusBattery = intent
					.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			intent.getExtras().getString(
					BatteryManager.EXTRA_TECHNOLOGY);
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
					0);
			voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			LogUtils.logRed("XXX level pin", "---   " + level);
			if (level > 0 && level <= 20) {
			} else if (level > 20 && level <= 50) {
			} else if (level > 50 && level <= 70) {
			} else if (level > 70 && level <= 90) {
			}

			levelBattery = String.valueOf(level);
			txtPhanTramPin.setText(level + "%");
			progressBarBattery.setProgress(level);

			// Indicator colours and detail text are recomputed on every broadcast from the fields
			// just stored.
			setViewStatusBattery(statusBattery, level);

			initbateryDetail();

		}
	};

	public void initbateryDetail() {
		// Each known health state sets its own text with the same colour; any other value leaves
		// both views as they were.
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

		String strTemp;
		// The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
		double temp = temperature / 10.0;
		boolean isTempF = false;
		try {
			isTempF = Boolean.valueOf(SharedPreferencesGlobalUtil.getValue(
					this, "is_temp_F"));
		} catch (Exception e) {
		}

		if (isTempF) {
			// For example, 31.2 °C gives 88.16, which the "#.#" pattern formats as "88.2" with a
			// °F suffix; the Celsius branch shows the number with no unit.
			temp = 1.8 * temp + 32;
			strTemp = new DecimalFormat("#.#").format(temp);
			tvTemplage.setText(strTemp + " \u00B0F");
		} else {
			strTemp = new DecimalFormat("#.#").format(temp);
			tempBattery = strTemp;
			tvTemplage.setText(strTemp);
		}

		// Voltage arrives in millivolts, so 4200 is shown as "4.2".
		tvVol.setText(voltage / 1000.0 + "");
		tvAmpe.setText(getBatteryCapacity(level / 100.0f));

		try {
			BatteryManager mBatteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
			
			// Starting at 1 keeps the check below false on releases before Lollipop, so the time
			// text is not updated there.
			long currentNow = 1;
			long avgCurrent = 1;
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				LogUtils.logRed("XXX", mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)+"     "+mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
				// Both properties are in microamperes, and their sign depends on whether the
				// battery is charging or discharging, so the magnitudes are taken below.
				avgCurrent = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
				currentNow = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
				
				if(avgCurrent < 0)
					avgCurrent = -avgCurrent;
				
				if(currentNow < 0)
					currentNow = -currentNow;
				
				// An average above 999999 µA is replaced by the instantaneous reading.
				if(avgCurrent > 999999 || avgCurrent < -999999)
					avgCurrent = currentNow;
			}
			// An estimate is made only when at least one reading exceeds 1 µA.
			if (currentNow > 1 || avgCurrent > 1) {
				
				// Uses the smaller reading, from microamperes to mA, reduced by 1.3. Example:
				// capacity 1500 and min 300000 give 230, shown as "6h 31m".
				long min = (avgCurrent < currentNow)?avgCurrent:currentNow;
				
				// A reading below 1300 µA truncates to 0; the division below then throws
				// ArithmeticException, the catch absorbs it and the previous time text stays.
				min = (long) (min / 1000f / 1.3f);

				// If getBatteryCapacity returned an empty string, Integer.valueOf throws here and
				// the time text is left untouched.
				int remainingCapacity = Integer.valueOf(getBatteryCapacity(level / 100.0f));

				// Hours come from integer division; minutes are the remainder as a fraction of the
				// rate, times 60, truncated and not zero-padded.
				String timeBat = (remainingCapacity / min) + "h " + (int) (((float) remainingCapacity % (float) min) / (float) min * 60.0f) + "m";

				txtChargePin.setText(timeBat);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Resets all five indicators to tab_w and then lights them with tab_b. While charging, level
	 * 70 or less lights bgFast only; 71 to 90 lights bgFast, bgFull and line1 (for example, 80);
	 * above 90 lights all five. A FULL status lights all five, and every other status leaves them
	 * reset.
	 */
	private void setViewStatusBattery(int statusBattery, int levelBattery) {
		bgFast.setColorFilter(ContextCompat.getColor(LockScreenActivity.this,
				R.color.tab_w));
		bgFull.setColorFilter(ContextCompat.getColor(LockScreenActivity.this,
				R.color.tab_w));
		bgLimit.setColorFilter(ContextCompat.getColor(LockScreenActivity.this,
				R.color.tab_w));
		line1.setBackgroundColor(ContextCompat.getColor(
				LockScreenActivity.this, R.color.tab_w));
		line2.setBackgroundColor(ContextCompat.getColor(
				LockScreenActivity.this, R.color.tab_w));
		if (statusBattery == BatteryManager.BATTERY_STATUS_CHARGING) {
			if (levelBattery <= 70) {
				bgFast.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
			} else if (levelBattery <= 90) {
				bgFast.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				bgFull.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				line1.setBackgroundColor(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
			} else {
				bgFast.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				bgFull.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				bgLimit.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				line1.setBackgroundColor(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				line2.setBackgroundColor(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
			}
		} else {
			if (statusBattery == BatteryManager.BATTERY_STATUS_FULL) {
				bgFast.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				bgFull.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				bgLimit.setColorFilter(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				line1.setBackgroundColor(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
				line2.setBackgroundColor(ContextCompat.getColor(
						LockScreenActivity.this, R.color.tab_b));
			}
		}

	}

	/**
	 * Formats a minute count as hours and zero-padded minutes, so 125 gives "2h 05m".
	 */
	private String convertminutes(int t) {
		int hrs = t / 60, min = t % 60;
		return hrs + "h " + String.format("%02d", min) + "m";
	}

	/**
	 * Reads the battery capacity through reflection on the internal PowerProfile class, multiplies
	 * it by percent and rounds it; for example, 0.5 × 3000 gives "1500".
	 */
	private String getBatteryCapacity(float percent) {

		Object mPowerProfile_ = null;

		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

		try {

			mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(this);
			Log.d("tag", "profile: " + mPowerProfile_.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The string is cleared inside the try before the lookup, so any failure returns an empty
		// string; this includes a null profile, which makes invoke throw.
		String batteryCapacity = getString(R.string.battery_UNKNOWN);
		try {

			batteryCapacity = "";

			double mBatteryCapacity = (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", String.class)
					.invoke(mPowerProfile_, "battery.capacity");

			batteryCapacity += "" + Math.round(percent * mBatteryCapacity);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return batteryCapacity;

	}

	/**
	 * Binds the views that onReceive and its helpers update; it needs the layout set in onCreate.
	 */
	private void setupLayout() {
		tvTemplage = (TextView) findViewById(R.id.tv_battery_template);
		tvVol = (TextView) findViewById(R.id.tv_battery_voltage);
		tvAmpe = (TextView) findViewById(R.id.tv_battery_electric);
		tvHealth = (TextView) findViewById(R.id.tv_battery_health);
		tvHealthTitle = (TextView) findViewById(R.id.tv_battery_health_title);
		txtChargePin = (TextView) findViewById(R.id.battery_txt_charge_pin);
		txtPhanTramPin = (TextView) findViewById(R.id.battery_txt_sophantram_pin);
		progressBarBattery = (ProgressBarBatteryDoc) findViewById(R.id.battery_ProgressBarBattery);
		bgFast = (CircleImageView) findViewById(R.id.battery_line_fast_img);
		bgFull = (CircleImageView) findViewById(R.id.battery_line_full_img);
		bgLimit = (CircleImageView) findViewById(R.id.battery_line_limit_img);
		line1 = findViewById(R.id.battery_line_nap_1);
		line2 = findViewById(R.id.battery_line_nap_2);
	}

	/**
	 * Lets the window show over the lock screen and dismiss a non-secure keyguard, with a
	 * translucent status bar on KitKat and later.
	 */
	private void FullScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the lock screen as gone, so the next screen-off broadcast can open it again.
		Constant.lockScreenClosed = true;
	}

	private void SlideUnLock() {
		slidePanelCustem = (SlidePanelCustem) findViewById(R.id.layout_lock_sliding);
		// A fully transparent colour, so the content is not dimmed while sliding.
		slidePanelCustem.setSliderFadeColor(Color.TRANSPARENT);
		// Starts closed so the battery panel is visible; opening it is what unlocks.
		slidePanelCustem.closePane();
		slidePanelCustem.setPanelSlideListener(new SlidePanelCustem.PanelSlideListener() {
			public void onPanelSlide(View panel, float slideOffset) {
				// The activity finishes on the first slide callback in which the panel reports
				// itself open.
				if (slidePanelCustem.isOpen()) {
					LockScreenActivity.this.finish();
				}
			}

			public void onPanelOpened(View panel) {
			}

			public void onPanelClosed(View panel) {
			}
		});
	}
}
