/*
 * On each touch event, makes the given EditText focusable and gives it focus, then moves the caret
 * to the end of its text. It then asks the input method to show the soft keyboard for that field.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *  获取焦点监听器
 */
class EditTextFocusTouchListenerFour implements View.OnTouchListener {
	/**
	 * 用户验证信息修改界面
	 */
	final UserVerificationMyInfoActivity activity;

	/**
	 * 指定EditText
	 */
	private final EditText editText;

	/**
	 * @param pActivity 用户验证信息修改界面
	 * @param editText 指定EditText
	 */
	EditTextFocusTouchListenerFour(UserVerificationMyInfoActivity pActivity, EditText editText) {
		this.activity = pActivity;
		this.editText = editText;
	}

	public boolean onTouch(View view, MotionEvent event) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Selecting at the text length puts the caret after the last character; e.g. an empty
		// field gives position 0.
		editText.setSelection(editText.getText().length());
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
		inputMethodManager.showSoftInput(editText, 0);
		// Returning false does not consume the event, so the touched view also processes it in the
		// usual way.
		return false;
	}
}
