/*
 * Adapter for the selectable medicine list, where each element of items is a map holding a String
 * name and a Boolean checked flag. getView binds both values to a row and attaches row and radio
 * click listeners that flip the flag in place. As a result, items itself is the selection state
 * that is read later.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MedicineListAdapter extends BaseAdapter {// 药品名称列表的适配器
	final EmergencyMedicineActivity activity;
	LayoutInflater inflater;
	private Context context;
	List items;

	public MedicineListAdapter(EmergencyMedicineActivity activity,
			Context context, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call builds a new holder and therefore a newly inflated row; convertView is not
		// consulted.
		MedicineItemHolder holder = new MedicineItemHolder(this);
		View view = holder.getItemView();
		Map<String, Object> item = (Map<String, Object>) items.get(position);
		String name = (String) item.get("name");
		// Every map must carry a checked Boolean, or unboxing throws.
		boolean isChecked = (Boolean) item.get("checked");

		RadioButton radioButton = holder.getRadioButton();
		radioButton.setChecked(isChecked);

		TextView textView = holder.getNameView();
		textView.setText(name);

		view.setOnClickListener(new ItemRowClickListener(this, position,
				radioButton));
		radioButton.setOnClickListener(new ItemRadioClickListener(this,
				position, radioButton));
		return view;
	}
}
