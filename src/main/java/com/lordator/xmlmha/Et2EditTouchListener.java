/*
 * Starts editing the et2Edit field of MyAccountActivity on touch. It enables and requests focus,
 * moves the cursor past the existing text and asks for the soft keyboard.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class Et2EditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	Et2EditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.et2Edit.setFocusable(true);
		activity.et2Edit.setFocusableInTouchMode(true);
		activity.et2Edit.requestFocus();
		// Selecting at the text length puts the cursor at the end, for example index 3 for "abc".
		activity.et2Edit.setSelection(activity.et2Edit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.et2Edit, 0);
		// The event is left unconsumed so the field still reacts to it.
		return false;
	}
}
