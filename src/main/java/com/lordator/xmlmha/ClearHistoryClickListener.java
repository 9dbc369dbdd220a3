/*
 * Empties the stored hospital history through the DAO, then shows the first list panel and hides
 * the second, so the screen returns to its empty-history layout.
 */
package com.lordator.xmlmha;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener
{

	final HospitalSearch hospitalSearch;

	ClearHistoryClickListener(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public void onClick(View v)
	{
		hospitalSearch.hospitalDao.clear();

		hospitalSearch.oneListLayout.setVisibility(View.VISIBLE);
		hospitalSearch.twoListLayout.setVisibility(View.INVISIBLE);
	}

}
