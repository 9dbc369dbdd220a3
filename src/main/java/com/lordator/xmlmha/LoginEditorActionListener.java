/*
 * Makes the Done key on the login form hide the soft keyboard and, if checkInput passes, start
 * login.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		/**
		 * 判断是否是"DONE"键
		 */
		 if (actionId == EditorInfo.IME_ACTION_DONE)
		 {
			 InputMethodManager imm = (InputMethodManager) v.getContext()
			 .getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			 // 判断请求数据的账号和密码两个条件是否符合格式
			 if (activity.checkInput()) {
			 activity.login();
			 }
			 // Returns true for Done even when the input fails the check, so the key is consumed.
			 // Any other action returns false and keeps its default handling.
			 flag = true;
		 }
		return flag;
	}

	final LoginActivity activity;
}
