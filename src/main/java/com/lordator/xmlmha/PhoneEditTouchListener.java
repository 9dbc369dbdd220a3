/*
 * Opens the phone field of MyAccountActivity for typing on touch. It enables and requests focus,
 * moves the cursor after the current text and asks the input method service for the keyboard.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PhoneEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	PhoneEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both focus flags are set first because requestFocus is refused in touch mode otherwise.
		activity.phoneEdit.setFocusable(true);
		activity.phoneEdit.setFocusableInTouchMode(true);
		activity.phoneEdit.requestFocus();
		activity.phoneEdit.setSelection(activity.phoneEdit.getText()
				.length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.phoneEdit, 0);
		// False keeps the field's default touch behaviour.
		return false;
	}
}
