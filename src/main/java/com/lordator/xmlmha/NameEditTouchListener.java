package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Makes the name field editable on touch, moves the cursor to the end and shows the keyboard;
 * returning false passes the touch on.
 */
class NameEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	NameEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.nameEdit.setFocusable(true);
		activity.nameEdit.setFocusableInTouchMode(true);
		activity.nameEdit.requestFocus();
		activity.nameEdit.setSelection(activity.nameEdit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.nameEdit, 0);
		return false;
	}
}
