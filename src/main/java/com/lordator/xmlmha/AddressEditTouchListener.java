/*
 * Starts editing the address field of MyAccountActivity on any touch. It focuses the field, puts
 * the cursor after the last character and asks the input method service to show the soft keyboard.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddressEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	AddressEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// requestFocus fails while the device is in touch mode if the view is not focusable in
		// touch mode, so both flags are set before it.
		activity.addressEdit.setFocusable(true);
		activity.addressEdit.setFocusableInTouchMode(true);
		activity.addressEdit.requestFocus();
		activity.addressEdit.setSelection(activity.addressEdit.getText()
				.length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.addressEdit, 0);
		// Returning false leaves the event unconsumed, so the field's own touch handling still
		// runs.
		return false;
	}
}
