/*
 * Back-press hook; doBack may receive extra arguments for the screen shown next.
 */
package com.selnoto.dasherx.global;

import android.os.Bundle;

public interface OnBackPressedListener {
	public void doBack(final Bundle tempBundle);
}
