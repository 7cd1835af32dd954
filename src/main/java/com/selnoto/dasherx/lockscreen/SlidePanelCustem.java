package com.selnoto.dasherx.lockscreen;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The sliding panel of the battery and lock screens: sliding it open closes the screen.
 */
public class SlidePanelCustem extends SlidingPaneLayout {

    public SlidePanelCustem(Context context) {
        super(context);
    }

    public SlidePanelCustem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidePanelCustem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
