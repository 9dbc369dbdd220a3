/*
 * On click, makes the given EditText focusable and focuses it, then puts the cursor after its last
 * character. It then asks the input method to show the soft keyboard for that field.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *  获取焦点监听器
 */
class EditTextFocusClickListener implements View.OnClickListener {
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
	EditTextFocusClickListener(UserVerificationMyInfoActivity pActivity, EditText editText) {
		this.activity = pActivity;
		this.editText = editText;
	}

	public void onClick(View view) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The text length as the selection places the caret at the end; e.g. length 5 puts it
		// after the fifth character.
		editText.setSelection(editText.getText().length());
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE, so this cast yields the
		// InputMethodManager.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
		inputMethodManager.showSoftInput(editText, 0);
	}
}
