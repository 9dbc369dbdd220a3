/*
 * Runs a hospital search when the keyboard's search action fires. It hides the keyboard, stores
 * the typed text as the keyword, shows the icon only for non-empty text, switches to the first
 * list panel and calls requestHospitalSearch. It returns true only for that action, so other
 * editor actions keep their default handling.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{

	final HospitalSearch hospitalSearch;

	SearchEditorActionListener(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean enterPressed = false;

		// 3 is the IME "search" action
		if (actionId == 3)
		{

			InputMethodManager imm = (InputMethodManager) hospitalSearch.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(hospitalSearch.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			hospitalSearch.setKeyword(hospitalSearch.searchEditText.getText().toString());

			// An empty keyword still runs the search below. Only the icon's visibility differs.
			if (hospitalSearch.searchEditText.getText().toString().equals(""))
			{
				hospitalSearch.searchIcon.setVisibility(View.INVISIBLE);
			}
			else
			{
				hospitalSearch.searchIcon.setVisibility(View.VISIBLE);
			}

			hospitalSearch.oneListLayout.setVisibility(View.VISIBLE);
			hospitalSearch.twoListLayout.setVisibility(View.INVISIBLE);

			hospitalSearch.requestHospitalSearch();
			enterPressed = true;
		}
		return enterPressed;
	}

}
