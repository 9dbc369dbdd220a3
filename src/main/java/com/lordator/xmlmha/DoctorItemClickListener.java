/*
 * Handles a tap on a doctor row by toggling that row's checkbox and recording its new state by
 * position in the adapter's shared check-state map. If the activity's own checkBox was checked, it
 * is cleared and its background changed.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.adapter.SelectDoctorAdapter;
import com.lordator.xmlmha.adapter.ViewHolder;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {

	final RegisterSetDoctorActivity activity;

	DoctorItemClickListener(RegisterSetDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.checkBox.toggle();
		SelectDoctorAdapter.getCheckStates().put(position,
				holder.checkBox.isChecked());

		if (activity.checkBox.isChecked()) {
			activity.checkBox.setChecked(false);
			activity.checkBox
					.setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
		}
	}

}
