/*
 * Toggles one follow-up reminder on or off from its row button, keeping the stored status, the
 * button's drawable, the shared flags and the scheduled alarm in step. Turning off writes status
 * "0" and broadcasts the alarm value. Turning on writes "1", saves the remind time, subject and id
 * to preferences and starts the reminder service with the visit moment.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.net.ParseException;
import android.view.View;
import android.widget.Button;

import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.util.RemindAddService;

import java.text.SimpleDateFormat;
import java.util.Date;

class RemindCheckClickListener implements View.OnClickListener {
	RemindCheckClickListener(RemindListAdapter adapter, Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	public void onClick(View view) {
		// The tag is the RemindItem that RemindListAdapter attached to this button when it bound
		// the row.
		RemindItem remindItem = (RemindItem) view.getTag();
		// The branch follows the clicked row's own status.
		if ("1".equals(remindItem.getStatus())) {
			adapter.activity.followUpDao.updateStatus(remindItem.getId(), "0");
			remindItem.setStatus("0");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			adapter.activity.refreshing = false;
			BaseActivity.reminderEnabled = false;
			String requestCode = remindItem.getAlarm();
			Intent cancelIntent = new Intent("alarmalertCallTimePickBroadcast");
			cancelIntent.putExtra("requestCodeFollowUp", requestCode);
			// The broadcast carries the item's alarm value as the request code, the same value the
			// service receives when the reminder is turned on.
			adapter.activity.sendBroadcast(cancelIntent);
		} else {
			// The pattern ends at minutes, so parse reads the date, hour and minute and ignores
			// the ":00" appended after the visit time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = null;
			try {
				date = format.parse(String.valueOf(remindItem.getVisitDate())
						.toString()
						+ " "
						+ remindItem.getVisitTime() + ":00");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// When parsing fails the method returns here, so the status, the button and the alarm
			// stay as they were.
			if (date == null) {
				return;
			}
			adapter.activity.followUpDao.updateStatus(remindItem.getId(), "1");
			remindItem.setStatus("1");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			adapter.activity.refreshing = true;
			BaseActivity.reminderEnabled = true;
			// Preference keys are the item id plus a suffix, so each reminder keeps its own remind
			// time and title, while followUpIDSP holds only the id turned on last.
			adapter.activity.timePrefs.edit()
					.putString(
							new StringBuilder(String.valueOf(remindItem.getId()))
									.append("ttime4").toString(), remindItem.getRemindTime())
					.commit();
			adapter.activity.titlePrefs.edit()
					.putString(
							new StringBuilder(String.valueOf(remindItem.getId()))
									.append("titlename").toString(), remindItem.getSubject())
					.commit();
			adapter.activity.followUpPrefs.edit().putString("followUpIDSP", remindItem.getId())
					.commit();
			Intent serviceIntent = new Intent(adapter.activity, RemindAddService.class);
			serviceIntent.putExtra("requestCodeFollowUp", remindItem.getAlarm());
			serviceIntent.putExtra("followUpID", remindItem.getId());
			// The visit date and time were parsed before any state was changed.
			BaseActivity.calendar.setTime(date);
			BaseActivity.calendar.getTimeInMillis();
			serviceIntent.putExtra("dateTime", format.format(BaseActivity.calendar.getTime()));
			adapter.activity.startService(serviceIntent);
		}
	}

	final RemindListAdapter adapter;
	private final Button button;
}
