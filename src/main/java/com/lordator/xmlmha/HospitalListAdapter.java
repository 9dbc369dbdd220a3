/*
 * Lists the owner screen's history entries as rows that show each hospital's name. The row count
 * follows owner.historyList. Each row is inflated anew and given a click listener that carries its
 * position, so a tap reports that exact history entry back. The owner's inflater and historyList
 * must be ready before the list asks for rows.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.model.HospitalInfo;
import com.lordator.xmlmha.model.HospitalItemHolder;

class HospitalListAdapter extends BaseAdapter {
	final HospitalSearch owner;

	HospitalListAdapter(HospitalSearch owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = owner.inflater.inflate(R.layout.one_hospital_list_item,
				null);
		TextView tvHospitalName = (TextView) convertView
				.findViewById(R.id.one_hospital_name);
		HospitalItemHolder holder = new HospitalItemHolder();
		String hospitalName = ((HospitalInfo) owner.historyList.get(position)).getName();
		tvHospitalName.setText(hospitalName);
		convertView.setOnClickListener(new HospitalListItemClickListener(this,
				position));
		return convertView;
	}

}
