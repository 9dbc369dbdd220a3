/*
 * Toggles one medicine row when its radio button is clicked. It flips the Boolean under checked in
 * that row's map, mirrors the new value on the button, and writes the map back to adapter.items,
 * which holds the selection state.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

class ItemRadioClickListener implements View.OnClickListener {
	final MedicineListAdapter adapter;
	private final int position;
	private final RadioButton radioButton;

	ItemRadioClickListener(MedicineListAdapter adapter, int position,
			RadioButton radioButton) {
		this.adapter = adapter;
		this.position = position;
		this.radioButton = radioButton;
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> item = (Map<String, Object>) adapter.items
				.get(position);
		boolean b = (Boolean) item.get("checked");
		radioButton.setChecked(!b);
		item.remove("checked");
		item.put("checked", !b);
		adapter.items.set(position, item);
	}
}
