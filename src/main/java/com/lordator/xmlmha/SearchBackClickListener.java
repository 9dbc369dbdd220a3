/*
 * Back button of the hospital search screen: hides the soft keyboard when a focused,
 * window-attached view exists, then finishes the activity.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBackClickListener implements View.OnClickListener
{

	final HospitalSearch hospitalSearch;

	SearchBackClickListener(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public void onClick(View v)
	{

		// getCurrentFocus is checked first because calling getWindowToken with no focused view
		// would throw.
		if (hospitalSearch.getCurrentFocus() != null && hospitalSearch.getCurrentFocus().getWindowToken() != null)
		{

			hospitalSearch.inputMethodManager.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		hospitalSearch.finish();
	}

}
