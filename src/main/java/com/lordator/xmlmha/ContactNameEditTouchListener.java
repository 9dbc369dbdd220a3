/*
 * Opens the contact name field of MyAccountActivity for typing when it is touched. It makes the
 * field focusable, focuses it, moves the cursor to the end and shows the soft keyboard.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContactNameEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	ContactNameEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.contactNameEdit.setFocusable(true);
		activity.contactNameEdit.setFocusableInTouchMode(true);
		activity.contactNameEdit.requestFocus();
		// The selection index equals the text length, so a four-letter name puts the cursor at 4,
		// after the last letter.
		activity.contactNameEdit.setSelection(activity.contactNameEdit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.contactNameEdit, 0);
		// False lets the EditText still handle the same touch itself.
		return false;
	}
}
