/*
 * Timer task from showSoftKeyboard that toggles the soft keyboard, opening it if hidden and
 * closing it if shown. It runs on the Timer thread and uses editText only to reach a Context.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ToggleInputTask extends TimerTask
{
	private final EditText editText;
	
	ToggleInputTask(EditText editText)
	{
		this.editText = editText;
	}

	@Override
	public void run()
	{
		InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
