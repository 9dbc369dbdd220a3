/*
 * Handles the dialog's save button according to the current reminder type. For a given shot (type
 * 1) it compares the gap since the previous shot and asks for confirmation when the gap is over 4
 * weeks. For an expected shot (type 2) it rejects a past date, and otherwise re-arms the alarm for
 * that date. Both paths end in commitToEmbalm.
 */
package com.lordator.xmlmha.alarm;

import android.view.View;

import com.lordator.xmlmha.HomeActivity;
import com.lordator.xmlmha.model.EmbalmInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;

import java.util.Date;

class SaveClickListener implements View.OnClickListener {
	final EmbalmReminder embalmRemind;
	private final EmbalmInfo treatment;

	SaveClickListener(EmbalmReminder embalmRemind2, EmbalmInfo embalmInfo) {
		embalmRemind = embalmRemind2;
		treatment = embalmInfo;
	}

	@Override
	public void onClick(View v) {
		// 已打针：检查与上一针的间隔周数
		if (embalmRemind.reminderType == 1) {
			try {

				// The captured treatment still holds the previous record's date, so this measures
				// the gap from the last recorded shot to the newly entered date.
				int betWeeks = embalmRemind.getBetweenWeeks(
						treatment.treatmentDate,
						embalmRemind.embalmDateEdit.getText().toString());
				// More than 4 weeks asks for confirmation; the confirm dialog calls commitToEmbalm
				// back by name.
				if (betWeeks > 4) {
					new CustomDialog(
							"修美乐两针的间隔时间大于4周，不符合手握明天项目规定，可能会失去项目的资格，您确定要保存吗？",
							embalmRemind.context, "提示", 0, embalmRemind,
							"commitToEmbalm", null, null, null, null)
							.showDialog();
				} else {
					embalmRemind.commitToEmbalm();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 未打针：设置预计打针日期
		else if (embalmRemind.reminderType == 2) {
			try {
				// 获取系统时间
				Date now = embalmRemind.dateFormat.parse(embalmRemind.dateFormat.format(new Date()));
				Date predictionDate = embalmRemind.dateFormat.parse(embalmRemind.predictionDateEdit
						.getText().toString());

				
				// Both dates are day-truncated, so a predicted date of today is accepted and only
				// an earlier date is refused.
				if (predictionDate.getTime() < now.getTime()) {
					CommonUtils.showToast(embalmRemind.context, "添加时预计打针时间，不能小于今天！");
				} else {
					// The alarm is set before the server save, so it stays set even if the save
					// then fails.
					this.embalmRemind.alarmScheduler.cancelAlarm();
					this.embalmRemind.alarmScheduler.scheduleAlarm(predictionDate);
					embalmRemind.commitToEmbalm();
				}
			} catch (Exception e) {
				CommonUtils.logError(HomeActivity.class, "showToEmbalm", e);
			}
		}
	}

}
