/*
 * Reacts to every edit of the hospital search box: the text is stored as the keyword, then an
 * empty box hides the search icon and result list and shows the history list, while any other text
 * shows the results and starts a new search request.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索文本变化的监听器：有输入时搜索医院并显示搜索结果列表，无输入时显示搜索历史列表
 */
class SearchTextWatcher implements TextWatcher
{

	final HospitalSearch hospitalSearch;

	SearchTextWatcher(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Set before requestHospitalSearch so the request uses the latest text.
		hospitalSearch.setKeyword(s.toString());

		// The text is not trimmed, so input of only spaces counts as non-empty and starts a
		// search.
		if (s.toString().equals(""))
		{
			hospitalSearch.searchIcon.setVisibility(View.INVISIBLE);
			hospitalSearch.oneListLayout.setVisibility(View.INVISIBLE);
			hospitalSearch.twoListLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			hospitalSearch.searchIcon.setVisibility(View.VISIBLE);
			hospitalSearch.oneListLayout.setVisibility(View.VISIBLE);
			hospitalSearch.twoListLayout.setVisibility(View.INVISIBLE);
			hospitalSearch.requestHospitalSearch();
		}
	}

}
