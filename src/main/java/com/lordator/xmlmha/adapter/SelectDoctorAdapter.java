/*
 * List adapter that shows one department per row, with its name as text and a checkbox. Check
 * states live in a static map keyed by row position. The constructor seeds every position as
 * unchecked, and getView reads the map each time a row is bound. Other code reaches the same map
 * through the static getCheckStates.
 */
package com.lordator.xmlmha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.DepartmentInfo;

import java.util.HashMap;
import java.util.List;

public class SelectDoctorAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * This map is static, so all instances and every caller of getCheckStates share one map, and
	 * each new adapter replaces the map for all of them.
	 */
	private static HashMap checkedMap; // 记录每一项的选中状态

	public SelectDoctorAdapter(Context context, List list) {
		this.inflater = null;
		this.context = context;
		this.items = list;
		this.inflater = LayoutInflater.from(context);
		this.checkedMap = new HashMap();
		// Runs after items is assigned because it iterates the list; an empty list leaves the map
		// empty.
		initCheckStates();
	}

	// 初始化HashMap对象状态
	private void initCheckStates() {
		for (int i = 0; i < items.size(); i++) {
			// Keys are autoboxed Integer positions, which matches the Integer.valueOf(position)
			// lookup in getView.
			getCheckStates().put(i, false);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are recycled: only a fresh row is inflated and given a ViewHolder, and a reused row
		// gets its holder back from the tag, so no findViewById repeats.
		if (convertView == null) {
			vh = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.select_doctor_item, null);
			vh.textView = (TextView) convertView
					.findViewById(R.id.select_doctor_item_tv);
			vh.checkBox = (CheckBox) convertView
					.findViewById(R.id.select_doctor_item_cb);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.textView
				.setText(((DepartmentInfo) items.get(position)).getName().toString());
		// The department id is stored as a string tag on the text view, so whoever reads the row
		// can get the id as well as the shown name.
		vh.textView.setTag(((DepartmentInfo) items.get(position)).getId()
				.toString());

		// The checkbox is set from the map on every bind, because a recycled row still shows the
		// previous row's state. The cast unboxes the value stored for this position.
		vh.checkBox
				.setChecked((Boolean) getCheckStates().get(Integer
						.valueOf(position)));

		return convertView;
	}

	public static HashMap getCheckStates() {
		return checkedMap;
	}
	
}
