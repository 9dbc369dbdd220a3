/*
 * Touch listener that gives its EditText focus, moves the cursor to the end of the current text
 * and shows the soft keyboard through InputMethodManager. Because it returns false, the touch
 * still reaches the view's normal handling afterwards.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusTouchListener implements View.OnTouchListener {

	private final EditText editText;
	
	final CaseHistoryThreeInfoAddActivity activity;

	EditTextFocusTouchListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final EditText editText) {
		activity = caseHistoryThreeInfoAddActivity;
		this.editText = editText;
	}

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
