/*
 * Clear icon of the hospital search box. It hides the keyboard when possible, empties the edit
 * text and the keyword, and shows the second list panel in place of the first, which is the
 * reverse of what a search does.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchIconClickListener implements View.OnClickListener
{

	final HospitalSearch hospitalSearch;

	SearchIconClickListener(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public void onClick(View v)
	{

		if (hospitalSearch.getCurrentFocus() != null && hospitalSearch.getCurrentFocus().getWindowToken() != null)
		{
			hospitalSearch.inputMethodManager.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		hospitalSearch.searchEditText.setText("");

		// The keyword is read back from the field just cleared, so it becomes the empty string.
		hospitalSearch.setKeyword(hospitalSearch.searchEditText.getText().toString());

		hospitalSearch.oneListLayout.setVisibility(View.INVISIBLE);
		hospitalSearch.twoListLayout.setVisibility(View.VISIBLE);

	}

}
