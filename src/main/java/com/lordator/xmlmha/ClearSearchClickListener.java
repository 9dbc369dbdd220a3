/*
 * Closes the hospital search screen when clicked, hiding the soft keyboard first whenever a
 * focused view with a window token exists.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearSearchClickListener implements View.OnClickListener
{

	final HospitalSearch hospitalSearch;

	ClearSearchClickListener(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public void onClick(View v)
	{

		// The focus is null-checked before getWindowToken is read, because with no focused view
		// that call would throw.
		if (hospitalSearch.getCurrentFocus() != null && hospitalSearch.getCurrentFocus().getWindowToken() != null)
		{

			hospitalSearch.inputMethodManager.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		hospitalSearch.finish();
	}

}
