/*
 * Shows the installed apps in a list under a header that shows free memory, then plays a clearing
 * animation when the run button is pressed. A background thread creates one icon view per
 * installed app every 100 ms at a random horizontal spot. It posts each view to the UI thread,
 * which loads its icon, adds it to the root layout and starts a spin, shrink and fade that drops
 * it down the screen. After the loop, the thread waits 800 ms and reveals the done layout, whose
 * button goes back. Each resume reports the screen's class name.
 */
package com.selnoto.dasherx.activity.clear;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.AppNameAdapter;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.model.AppInfo;
import com.selnoto.dasherx.util.DeviceUtil;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;
import java.util.Random;

public class BoostRamActvity extends BaseActivity {

	private View btnBoostRun, btnBoostDone, viewActionDone;
	private ListView listView;
	private AppNameAdapter adapter;
	/**
	 * Parent that the animated icon views are added to, on top of the hidden list.
	 */
	private RelativeLayout layoutRoot;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boost_ram);

		pressBack();

		MyAdmobController.XulyQCFull(this);
		MyAdmobController.HienThiQCBanner(this, false);
		viewActionDone = findViewById(R.id.layout_action_done);
		layoutRoot = (RelativeLayout) findViewById(R.id.boost_layout);
		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.boost_listview);
		// The header is added before setAdapter, which older ListView versions require.
		View header = activity.getLayoutInflater().inflate(
				R.layout.boost_header, null);
		listView.addHeaderView(header);
		TextView txtFreeMB = (TextView) header
				.findViewById(R.id.boost_header_txt_size_free);
		txtFreeMB.setText(String.valueOf(Utils.getFreeMemory(activity)));
		adapter = new AppNameAdapter(activity, activity.getAppApplication()
				.getListAppInstall());
		listView.setAdapter(adapter);

		btnBoostRun = findViewById(R.id.boost_btn_boost_run);
		btnBoostDone = findViewById(R.id.boost_btn_boost_done);
		btnBoostRun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((View) listView.getParent()).setVisibility(View.GONE);
				// Views are inflated and animators configured off the UI thread, but every
				// addView, start and icon load is posted through runOnUiThread because attached
				// views must be touched on the UI thread.
				new Thread() {
					public void run() {
						try {
							Random random = new Random();
							int screenWidth = Utils
									.getScreenWidth(activity);
							int widthTemp = (int) Utils.convertDpToPixel(
									activity, 100);
							// The random left margin ranges from 0 to screen width minus 100 dp,
							// for example 0 to 780 px on a 1080 px screen where 100 dp is 300 px.
							int maxRan = screenWidth - widthTemp;
							final ArrayList<AppInfo> listApp = activity
									.getAppApplication().getListAppInstall();
							// Spin each app icon down the screen towards the center
							for (int i = 0; i < listApp.size() && !activity.isFinishing(); i++) {
								final View itemApp = inflater.inflate(
										R.layout.item_icon_app, null);
								final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.leftMargin = random.nextInt(maxRan + 1);
								final ImageView imageView = (ImageView) itemApp
										.findViewById(R.id.item_icon_app_img);
								// Copied into a final local because the anonymous Runnable cannot
								// capture the changing loop counter.
								final int finalI = i;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										activity
												.loadImageIconApp(
														imageView,
														listApp.get(finalI)
																.getPackname());
									}
								});
								final ViewPropertyAnimatorCompat animator = ViewCompat
										.animate(itemApp);
								// 1800 degrees is five full turns over the 1200 ms duration.
								animator.rotation(1800);
								animator.scaleX(0.1f);
								animator.scaleY(0.1f);
								animator.alpha(0.1f);
								int temp = random.nextInt(widthTemp + 1);
								// This pulls each icon towards the horizontal center, offset by up
								// to 100 dp. With width 1080, margin 500 and temp 120, the shift
								// is 540 - 500 - 120 = -80 px. The full screen height sends it
								// below the bottom edge.
								animator.translationX(
										screenWidth / 2 - params.leftMargin
												- temp).translationY(
										DeviceUtil
												.getHeightScreen(activity))
										.setDuration(1200);

								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										layoutRoot.addView(itemApp, params);
										animator.start();
									}
								});
								// Staggers icons 100 ms apart; an interrupt is only logged and the
								// loop goes on.
								try {
									sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Gives the last icons time to fall before the done view appears; if
							// the activity was finishing, the loop ended early but this still
							// runs.
							sleep(800);
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									viewActionDone.setVisibility(View.VISIBLE);
								}
							});
						} catch (Exception e) {
						}
					};
				}.start();

			}
		});
		btnBoostDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The done button leaves through the normal back handling.
				activity.onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics errors are only logged so that resuming the screen never fails because of
		// them.
		try
        {
		activity.sendGA(this.getClass().getSimpleName(), "BoostRam", null, null);
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
	}
}
