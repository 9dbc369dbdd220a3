/*
 * On the back key, sets both BaseActivity cancel flags, then returns false so the dialog still
 * processes the key itself.
 */
package com.lordator.xmlmha.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lordator.xmlmha.BaseActivity;

class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			BaseActivity.isLoadCancelled = true;
			BaseActivity.isBackPressed = true;
		}
		return false;
	}
}
