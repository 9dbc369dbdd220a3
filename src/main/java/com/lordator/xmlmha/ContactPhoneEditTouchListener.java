/*
 * Makes the contact phone field of MyAccountActivity editable on touch. It enables focus, requests
 * it, places the cursor after the current digits and asks InputMethodManager to show the keyboard
 * for that field.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContactPhoneEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	ContactPhoneEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both focus flags must be on before requestFocus, or the request is refused in touch
		// mode.
		activity.contactPhoneEdit.setFocusable(true);
		activity.contactPhoneEdit.setFocusableInTouchMode(true);
		activity.contactPhoneEdit.requestFocus();
		activity.contactPhoneEdit.setSelection(activity.contactPhoneEdit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.contactPhoneEdit, 0);
		// The touch is not consumed, so normal EditText handling follows.
		return false;
	}
}
