/*
 * Lets every touch pass through: onTouch returns false, so the view's own touch handling still
 * runs.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;

class HospitalStyleTouchListener implements View.OnTouchListener {
	final HospitalStyleActivity owner;

	HospitalStyleTouchListener(HospitalStyleActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
