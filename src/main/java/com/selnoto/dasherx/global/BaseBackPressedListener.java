/*
 * Handles back navigation over a caller-owned stack of fragments: doBack drops the top fragment
 * and shows the one below it in the container whose id is taken from view. The bottom fragment is
 * never popped, so a stack with one entry is left as it is.
 */
package com.selnoto.dasherx.global;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.fragment.BaseFragment;

import java.util.Stack;

public class BaseBackPressedListener implements OnBackPressedListener {

	private FragmentManager fragmentManager;
	private Stack<BaseFragment> stackFragment;
	private View view;

	public BaseBackPressedListener(FragmentManager fragmentManager,
			Stack<BaseFragment> stackFragment, View view) {
		super();
		this.fragmentManager = fragmentManager;
		this.stackFragment = stackFragment;
		this.view = view;
	}

	@Override
	public void doBack(Bundle tempBundle) {
		try {
			if (stackFragment != null && stackFragment.size() > 1) {
				// The flag of the fragment being left decides whether the back fade animation
				// runs.
				boolean isAnimMove = stackFragment.pop().isAnimMove();

				Fragment fragment = stackFragment.peek();

				Bundle bundle = fragment.getArguments();
				if (tempBundle != null)
					bundle.putAll(tempBundle);

				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				if (isAnimMove)
					transaction.setCustomAnimations(R.anim.fragment_back_fade_in,
							R.anim.fragment_back_fade_out);
				transaction.replace(view.getId(), fragment);
				// The custom stack holds the history, so this transaction stays off the
				// FragmentManager back stack.
				transaction.disallowAddToBackStack();
				transaction.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
