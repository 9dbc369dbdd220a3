/*
 * Puts the doctor field of MyAccountActivity into editing on touch. It turns focus on, focuses the
 * field, sets the cursor at the end of its text and shows the soft keyboard.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DoctorEditTouchListener implements View.OnTouchListener {
	final MyAccountActivity activity;

	DoctorEditTouchListener(MyAccountActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focusable in touch mode is needed for requestFocus to take effect after a touch.
		activity.doctorEdit.setFocusable(true);
		activity.doctorEdit.setFocusableInTouchMode(true);
		activity.doctorEdit.requestFocus();
		activity.doctorEdit.setSelection(activity.doctorEdit.getText()
				.length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.doctorEdit, 0);
		// Returning false passes the touch on to the field itself.
		return false;
	}
}
