/*
 * Inflates a header layout into this RelativeLayout and exposes its two text views as public
 * fields for callers to fill.
 */
package com.selnoto.dasherx.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;

public class ListHeaderView extends RelativeLayout {
    private Context mContext;
    public TextView mSize;
    public TextView mDonVi;

    public ListHeaderView(Context context, ViewGroup listView) {
        super(context);
        this.mContext = context;
        // Passing listView with attachToRoot false takes only its layout params; the header joins
        // this view instead.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.clear_cache_header,
                listView, false);
        this.addView(view);
        mSize = (TextView) findViewById(R.id.clear_cache_txt_size_scan);
        mDonVi = (TextView) findViewById(R.id.clear_cache_txt_mb_size);
    }
}
