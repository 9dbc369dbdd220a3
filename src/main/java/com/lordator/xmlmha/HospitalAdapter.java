/*
 * List adapter that shows the name of each HospitalInfo in hospitalSearch.hospitalList. getView
 * inflates a new row on each call and attaches a HospitalResultClickListener holding the row
 * position, which maps a tap back to the list entry.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.model.HospitalInfo;

class HospitalAdapter extends BaseAdapter
{

	final HospitalSearch hospitalSearch;

	HospitalAdapter(HospitalSearch hospitalSearch)
	{
		super();
		this.hospitalSearch = hospitalSearch;
	}

	@Override
	public int getCount()
	{
		return hospitalSearch.hospitalList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem returns null, so row data has to be read from hospitalList by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = hospitalSearch.inflater.inflate(R.layout.one_hospital_list_item, null);
		((TextView) view.findViewById(R.id.one_hospital_name)).setText(((HospitalInfo) hospitalSearch.hospitalList.get(position)).getName());
		view.setOnClickListener(new HospitalResultClickListener(this, position));
		return view;
	}

}
