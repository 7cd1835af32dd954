package com.selnoto.dasherx.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoto.dasherx.R;

/**
 * custom 1 view battery ngang;
 *
 */

public class ProgressBarBatteryNgang extends RelativeLayout {
	//khai báo các biến
	private View progressView;
	private View rootLayout;
	private int maxHeight,maxWidth; // chiều rộng và chiều dài
	private Handler handler;

	/**
	 * gọi hàm init
	 * @param context
	 */
	public ProgressBarBatteryNgang(Context context){
		super(context);
		init(context);
	}

	public ProgressBarBatteryNgang(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public ProgressBarBatteryNgang(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context);
	}
	/**
	 * inflate file và
	 * @param context
	 */
	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_battery_ngang, null);	
		addView(view);
		rootLayout = view.findViewById(R.id.progressBar_root_layout);// toàn bộ layout
		progressView = view.findViewById(R.id.progressBar_progress_num); //layout trên kia nhân hoá
		handler = new Handler();
		// Waits 200 ms for a layout pass; before it, getHeight and getWidth return 0 and the bar
		// gets no size.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				maxHeight = rootLayout.getHeight();
				maxWidth = rootLayout.getWidth();
			}
		}, 200); //tip 200
	}
	/**
	 * get giá trị max và set giá trị Width parogressview = giá trị % * max
	 * @param number
	 */
	public void setProgress(final int  number){
		// Posted on the same handler with the same delay, so it runs after the size read from
		// init.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				// Multiply before dividing so integers keep precision, e.g. 75 * 320 / 100 = 240.
				int tempW = number * maxWidth/100; // width cần tính = % * với width lớn nhất
				
				// The cast requires progressView to sit in a RelativeLayout.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressView.getLayoutParams(); // lấy ra giá trị Layout Params
				lp.height = maxHeight; // gán lại chiều cao cho nó,chính là chiều cao lớn nhất
				lp.width = tempW; // gán lại chiều dài cho nó,chính là width cần tính
				progressView.requestLayout(); // thiết lập layout lại
				
			}
		}, 200);
	}

}
