/*
 * Runs on the reminder's Looper thread and turns worker-thread results into UI actions. Message 16
 * shows the freshly fetched record. Messages 32 and 34 close the loading dialog and can show a
 * toast. Message 33 stores the saved record locally and may chain straight into the prompt for the
 * next shot.
 */
package com.lordator.xmlmha.alarm;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.HomeActivity;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

class ReminderHandler extends Handler {
	final EmbalmReminder reminder;

	ReminderHandler(EmbalmReminder reminder) {
		this.reminder = reminder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			// The record was set by parseTreatments on the fetch thread just before this message
			// was sent.
			reminder.showToEmbalmDialog(reminder.treatment);
			CommonUtils.closeDialog2();
			break;
		// 提示消息
		case 32:
		case 34:
			CommonUtils.closeDialog2();
			// Only the fetch thread's server-failure message carries text in obj; the other
			// failures arrive empty and show no toast.
			if (msg.obj != null && !"".equals(msg.obj)) {
				CommonUtils.showToast(reminder.context, (String) msg.obj);
			}
			break;
		// 保存成功
		case 33:
			// At this point the treatment already holds the sort, type and date that
			// CommitTreatmentThread sent.
			CommonUtils.saveEmbalmInfo(reminder.treatment, reminder.context);
			CommonUtils.closeDialog2();
			if (reminder.dialog != null) {
				reminder.dialog.closeDialog();
				// 打针日期两周后仍早于今天时，提醒下一针
				if (reminder.reminderType == 1) {
					Calendar curDate = Calendar.getInstance();
					try {
						Date now = reminder.dateFormat.parse(reminder.dateFormat.format(new Date()));
						curDate.setTime(reminder.dateFormat.parse(reminder.embalmDateEdit.getText().toString()));
						// Example: a shot date 20 days ago plus 2 weeks is still 6 days before
						// today, so the dialog reopens for the next shot number; a date 10 days
						// ago does not.
						curDate.add(Calendar.WEEK_OF_MONTH, 2);
						if (curDate.getTimeInMillis() < now.getTime()) {
							// 再次弹出下一针的提醒
							reminder.dialog.closeDialog();
							reminder.treatment.type = 1;
							reminder.treatment.sort++;
							reminder.showToEmbalmDialog(reminder.treatment);
						}
					} catch (Exception e) {
						CommonUtils.logError(HomeActivity.class, "handleMessage",
								e);
					}
				}
			}
			break;
		}
	}
}
