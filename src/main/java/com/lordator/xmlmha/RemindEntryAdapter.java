/*
 * Binds a RemindRecord from CommonUtils.categoryList to each row of the reminder list. It splits
 * the record's date-time string into a time label and a date label, and it wires the row's button,
 * click and long click to listeners created for that row.
 */
package com.lordator.xmlmha;

import android.net.ParseException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.xmlmha.model.RemindRecord;
import com.lordator.xmlmha.util.CommonUtils;

class RemindEntryAdapter extends BaseAdapter {
	RemindEntryAdapter(RemindActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return CommonUtils.categoryList.size();
	}

	public Object getItem(int position) {
		// No record is returned here; the listeners reach the record through the button tag or the
		// row position instead.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so the listeners, including the button's
		// on/off state, are created fresh each time a row is bound.
		View itemView = this.activity.inflater.inflate(R.layout.remind_item, null);
		TextView timeText = (TextView) itemView.findViewById(R.id.remind_item_tv_time);
		TextView dateText = (TextView) itemView.findViewById(R.id.remind_item_tv_ymd);
		TextView titleText = (TextView) itemView.findViewById(R.id.remind_item_tv_title);
		Button button = (Button) itemView.findViewById(R.id.remind_item_btn);
		RemindRecord remindRecord = CommonUtils.categoryList
				.get(position);
		button.setTag(remindRecord);
		String timeStr = remindRecord.getDateTime();
		remindRecord.getContents();
		try {
			// If the date-time text does not parse, the label keeps its layout text and binding
			// goes on.
			timeText.setText(this.activity.toTimeFromDash(timeStr));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		String day = remindRecord.getDateTime();

		try {
			dateText.setText(this.activity.toDateFromDash(day));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		titleText.setText(remindRecord.getTitle());
		button.setOnClickListener(new RemindEntryCheckClickListener(this, button));
		itemView.setOnClickListener(new RemindEntryClickListener(this, position));
		itemView.setOnLongClickListener(new RemindEntryLongClickListener(this, position));
		return itemView;
	}

	final RemindActivity activity;
}
