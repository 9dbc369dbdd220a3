/*
 * Touch listener that makes its EditText focusable, focuses it, moves the cursor to the end of the
 * text and asks the input method to show the soft keyboard. It returns false, so the touch is not
 * consumed and the view's own touch handling still runs.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextCursorEndTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;

	EditTextCursorEndTouchListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final EditText editText) {
		activity = caseHistoryThreeInfoAddActivity;
		this.editText = editText;
	}

	private final EditText editText;

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
		return false;
	}
}
