/*
 * Lazily inflates one select_yao_item row through the adapter's inflater and caches the row, its
 * radio button and its name text view, so each is created or looked up at most once per holder.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class MedicineItemHolder {
	final MedicineListAdapter adapter;
	private RadioButton radioButton;
	private View itemView;
	private TextView nameView;

	MedicineItemHolder(MedicineListAdapter adapter) {
		this.adapter = adapter;
	}

	public View getItemView() {
		if (itemView == null) {
			itemView = adapter.inflater.inflate(R.layout.select_yao_item, null);
		}
		return itemView;
	}

	public RadioButton getRadioButton() {
		if (radioButton == null) {
			// This goes through getItemView, so asking for a child first still inflates the row.
			radioButton = (RadioButton) getItemView().findViewById(
					R.id.rb_gougou);
		}
		return radioButton;
	}

	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) getItemView().findViewById(
					R.id.tv_select_item);
		}
		return nameView;
	}
}
