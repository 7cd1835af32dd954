/*
 * Draws a bar whose inner view's height is a percentage of the root layout's height, while its
 * width matches the root. Sizes are read 200 ms after construction, since they are zero before
 * layout, and each setProgress call is also queued 200 ms later, after the size reading it
 * follows.
 */
package com.selnoto.dasherx.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoto.dasherx.R;

public class ProgressBarBatteryDoc extends RelativeLayout{

	private View progressView;
	private View rootLayout;
	private int maxHeight,maxWidth;
	private Handler handler;


	public ProgressBarBatteryDoc(Context context){
		super(context);
		init(context);
	}

	public ProgressBarBatteryDoc(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public ProgressBarBatteryDoc(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context);
	}
	/**
	 * inflate file và
	 * @param context
	 */
	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_battery_doc, null);	
		addView(view);
		rootLayout = view.findViewById(R.id.progressBar_root_layout);
		progressView = view.findViewById(R.id.progressBar_progress_num);
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				maxHeight = rootLayout.getHeight();
				maxWidth = rootLayout.getWidth();
			}
		}, 200);
	}
	/**
	 * get giá trị max và set giá trị height parogressview = giá trị % * max
	 * @param number
	 */
	public void setProgress(final int  number){
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				// Multiplying before dividing keeps precision: 45 percent of 300 px gives
				// 13500/100 = 135; until the sizes are read, maxHeight is 0 and the bar is 0 high.
				int tempH = number * maxHeight/100;
				
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
				lp.height = tempH;
				lp.width = maxWidth;
				progressView.requestLayout();
				
			}
		}, 200);
	}

}
