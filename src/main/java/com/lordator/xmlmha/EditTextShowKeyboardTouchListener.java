/*
 * Touch listener that makes its EditText focusable, focuses it and shows the soft keyboard,
 * returning false so the touch is not consumed. Unlike the cursor-end listeners, it leaves the
 * cursor where it was.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextShowKeyboardTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;

	EditTextShowKeyboardTouchListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final EditText editText) {
		activity = caseHistoryThreeInfoAddActivity;
		this.editText = editText;
	}

	private final EditText editText;

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
		return false;
	}
}
