/*
 * Toggles an alarm for one RemindRecord row and tracks on or off only in this listener instance.
 * Turning off broadcasts the record's request code as an int. Turning on parses the record's
 * date-time into the activity's currentDate and calendar, saves its remind time and starts the
 * reminder service.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.View;
import android.widget.Button;

import com.lordator.xmlmha.model.RemindRecord;
import com.lordator.xmlmha.util.RemindAddService;

import java.text.SimpleDateFormat;

class RemindEntryCheckClickListener implements View.OnClickListener {
	RemindEntryCheckClickListener(RemindEntryAdapter adapter, Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	public void onClick(View view) {
		RemindRecord remindRecord = (RemindRecord) view.getTag();
		// The branch follows this row's own state, which only the taps on its button set; the record
		// holds no status.
		if (alarmOn) {
			alarmOn = false;
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			adapter.activity.refreshing = false;
			BaseActivity.reminderEnabled = false;
			// The request code must be decimal integer text; otherwise parseInt throws
			// NumberFormatException.
			adapter.activity.pendingPosition = Integer.parseInt(remindRecord.getRequestCode());
			Intent cancelIntent = new Intent("alarmalertCallTimePickBroadcast");
			cancelIntent.putExtra("requestCodeFollowUp", adapter.activity.pendingPosition);
			adapter.activity.sendBroadcast(cancelIntent);
		} else {
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			alarmOn = true;
			adapter.activity.refreshing = true;
			BaseActivity.reminderEnabled = true;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// The record's date-time goes through formatDateTime before it is parsed with
				// seconds; on a parse failure currentDate keeps its earlier value, and the
				// calendar then receives that value.
				adapter.activity.currentDate = format.parse(BaseActivity.formatDateTime(
						remindRecord.getDateTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			RemindActivity.calendar.setTime(adapter.activity.currentDate);
			// The preference file and the key are both "ttime4" with no id in them, so each
			// turn-on overwrites the remind time saved by the one before.
			adapter.activity.getSharedPreferences("ttime4", Context.MODE_PRIVATE).edit()
					.putString("ttime4", remindRecord.getRemindTime()).commit();
			Intent serviceIntent = new Intent(adapter.activity, RemindAddService.class);
			serviceIntent.putExtra("requestCodeFollowUp", remindRecord.getRequestCode());
			serviceIntent.putExtra("followUpID", remindRecord.getId());
			adapter.activity.startService(serviceIntent);
		}

	}

	final RemindEntryAdapter adapter;
	private final Button button;
	/**
	 * Starts false in every new listener, so the first tap on a freshly bound row always turns the
	 * alarm on.
	 */
	private boolean alarmOn;
}
