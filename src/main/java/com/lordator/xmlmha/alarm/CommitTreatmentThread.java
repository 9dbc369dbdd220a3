/*
 * Background thread that posts the current shot record to the server. It reads the reminder's type
 * and date fields, updates the reminder's treatment object to match what it sends, and reports the
 * outcome by sending message 33 (saved) or 34 (failed) to the reminder's handler.
 */
package com.lordator.xmlmha.alarm;

import com.lordator.xmlmha.HomeActivity;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class CommitTreatmentThread extends Thread {
	final EmbalmReminder reminder;

	CommitTreatmentThread(EmbalmReminder reminder) {
		this.reminder = reminder;
	}

	// 保存提醒方式信息
	@Override
	public void run() {
		List params = ApiConfig.buildCommonParams();
		// Starts from the common API parameters and adds the user id plus the reminder type (1 or
		// 2) as a string.
		params.add(new BasicNameValuePair("_UserID", CommonUtils
				.getUserId(reminder.context)));
		params.add(new BasicNameValuePair("XMLType", reminder.reminderType + ""));

		// The local treatment is updated in step with the request, so the handler's case 33 saves
		// these same values.
		reminder.treatment.type = reminder.reminderType;
		// The shot number sent is one more than the stored one, and the local copy is raised to
		// match: a stored sort of 3 is posted and kept as 4.
		params.add(new BasicNameValuePair("_XmlSort", (reminder.treatment.sort + 1) + ""));
		reminder.treatment.sort = (reminder.treatment.sort + 1);
		// Type 1 sends the entered shot date and type 2 sends the predicted date; for any other
		// type, TreatmentDate is neither sent nor changed.
		if (reminder.reminderType == 1) {
			params.add(new BasicNameValuePair("TreatmentDate", reminder.embalmDateEdit
					.getText().toString()));
			reminder.treatment.treatmentDate = reminder.embalmDateEdit.getText().toString();
		} else if (reminder.reminderType == 2) {
			reminder.treatment.treatmentDate = (reminder.predictionDateEdit.getText().toString());
			params.add(new BasicNameValuePair("TreatmentDate", reminder.predictionDateEdit
					.getText().toString()));
		}
		String resultText = HttpUtil.httpPost(
				"https://patientapi.example/Treatment/SaveTreatment",
				params, reminder.context);
		// A null or empty response counts as failure (34), the same as a result other than 1 or a
		// JSON parse error.
		if (resultText != null && !"".equals(resultText)) {
			try {
				JSONObject resultObj = new JSONObject(resultText);
				if (resultObj.getInt("result") == 1) {
					reminder.handler.sendEmptyMessage(33);
				} else {
					reminder.handler.sendEmptyMessage(34);
				}
			} catch (Exception e) {
				CommonUtils.logError(HomeActivity.class, "commitToEmbalm", e);
				reminder.handler.sendEmptyMessage(34);
			}
		} else {
			reminder.handler.sendEmptyMessage(34);
		}
	}

}
