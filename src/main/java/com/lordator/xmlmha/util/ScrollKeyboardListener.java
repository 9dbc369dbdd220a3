/*
 * Scroll listener installed by hideKeyboardOnScroll that hides the soft keyboard for one EditText
 * whenever the view scrolls vertically. Purely horizontal scrolls, where oldY equals y, leave the
 * keyboard open.
 */
package com.lordator.xmlmha.util;

import android.app.Activity;
import android.widget.EditText;

import com.lordator.xmlmha.view.ObservableScrollView;
import com.lordator.xmlmha.view.ScrollViewListener;

class ScrollKeyboardListener implements ScrollViewListener 
{
	private final EditText editText;
	private final Activity activity;
	
	ScrollKeyboardListener(EditText editText, Activity activity)
	{
		this.editText = editText;
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY)
	{
		if(oldY != y)
		   CommonUtils.hideSoftKeyboard(editText, activity);
	}
}
