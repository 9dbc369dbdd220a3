/*
 * Starts editing the zip field of MyAccountActivity on touch. It makes the field focusable,
 * focuses it, puts the cursor after the last digit and shows the soft keyboard.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ZipEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	ZipEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.zipEdit.setFocusable(true);
		activity.zipEdit.setFocusableInTouchMode(true);
		activity.zipEdit.requestFocus();
		// The selection index equals the text length, so six digits place the cursor at 6.
		activity.zipEdit.setSelection(activity.zipEdit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.zipEdit, 0);
		// Not consuming the touch lets the field handle it too.
		return false;
	}
}
