package com.selnoto.dasherx.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selnoto.dasherx.activity.BaseActivity;

/**
 * Base of the tabs: each keeps its inflated view and its host activity here.
 */
public class BaseFragment extends Fragment {
    protected View view;
    protected BaseActivity activity;

    /**
     * Whether going back from this fragment is animated.
     */
    public boolean isAnimMove() {
        return true;
    }
}
