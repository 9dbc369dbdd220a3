/*
 * Shows the reminders in CommonUtils.departmentList, which RemindListTask fills and sorts, with
 * one inflated row each. Each row shows the visit time, the visit date and the subject. The
 * button's drawable is checked for status "1" and unchecked for any other status. Button taps go
 * to RemindCheckClickListener, and the row's click and long click go to the edit listeners.
 */
package com.lordator.xmlmha;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.util.CommonUtils;

class RemindListAdapter extends BaseAdapter {
	RemindListAdapter(RemindActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// Logs the list size each time the list view asks for the count.
		Log.d("RemindActivity", new StringBuilder(String.valueOf(CommonUtils.departmentList.size()))
				.toString());
		return CommonUtils.departmentList.size();
	}

	public Object getItem(int position) {
		// No item object is exposed; RemindCheckClickListener gets the RemindItem from the button
		// tag instead.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused, so every listener here
		// is created again for each bind.
		View itemView = this.activity.inflater.inflate(R.layout.remind_item, null);
		TextView timeText = (TextView) itemView.findViewById(R.id.remind_item_tv_time);
		TextView dateText = (TextView) itemView.findViewById(R.id.remind_item_tv_ymd);
		TextView titleText = (TextView) itemView.findViewById(R.id.remind_item_tv_title);
		Button button = (Button) itemView.findViewById(R.id.remind_item_btn);
		RemindItem remindItem = CommonUtils.departmentList.get(position);
		button.setTag(remindItem);
		timeText.setText(remindItem.getVisitTime());
		dateText.setText(remindItem.getVisitDate());
		// The activity's refreshing flag holds the state of the row bound last, not of each row.
		if (remindItem.getStatus().equals("1")) {
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			this.activity.refreshing = true;
		} else {
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			this.activity.refreshing = false;
		}
		titleText.setText(remindItem.getSubject());
		button.setOnClickListener(new RemindCheckClickListener(this, button));
		itemView.setOnClickListener(new RemindItemClickListener(this, position));
		itemView.setOnLongClickListener(new RemindItemLongClickListener(this, position));
		return itemView;
	}

	final RemindActivity activity;
}
