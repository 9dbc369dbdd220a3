/*
 * Drives the reminder for the next injection. It shows a dialog asking whether the next shot was
 * given, either with the actual shot date (type 1) or with a predicted date (type 2). It then
 * saves the answer to the server on a worker thread and keeps the local copy and the wake-up alarm
 * in step with the server. Helper threads, click listeners and ReminderHandler all share this
 * object's fields: treatment, reminderType, the two date fields, dialog and handler.
 */
package com.lordator.xmlmha.alarm;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.HomeActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.EmbalmInfo;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修美乐提醒
 * 
 */
public class EmbalmReminder {
	/**
	 * Day-only format. Format-then-parse through it is used everywhere to strip the time, so dates
	 * compare as whole days.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 604,800,000 ms, which still fits in an int.
	 */
	long weekMillis = 1000 * 60 * 60 * 24 * 7;
	/** 修美乐服务端数据 **/
	EmbalmInfo treatment;
	Context context;
	/**
	 * 1 means the shot was given and embalmDateEdit holds its date; 2 means it was not given and
	 * predictionDateEdit holds the expected date. The radio listeners change this value.
	 */
	int reminderType;
	EditText embalmDateEdit;
	EditText predictionDateEdit;
	CustomDialog dialog;
	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so construct this
	 * object on a thread that has one; the worker threads post their results back to it.
	 */
	Handler handler = new ReminderHandler(this);
	AlarmScheduler alarmScheduler;
	
	public EmbalmReminder(Context context) {
		alarmScheduler = new AlarmScheduler(context);
		this.context = context;
	}

	/** 显示是否已经打了第几针修美乐Dialog **/
	public void showToEmbalmDialog(EmbalmInfo treatment) {
		// The reference is stored before the null check, so the handler and later saves work on
		// this same object.
		this.treatment = treatment;
		try {
			if (treatment != null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				this.dialog = new CustomDialog();
				View toEmbalmDialogView = inflater.inflate(
						R.layout.to_embalm_dialog, null);
				embalmDateEdit = (EditText) toEmbalmDialogView
						.findViewById(R.id.et_to_embalm_time);
				predictionDateEdit = (EditText) toEmbalmDialogView
						.findViewById(R.id.et_prediction_to_embalm_time);
				TextView titleTextView = (TextView) toEmbalmDialogView
						.findViewById(R.id.text_view_date_title);
				TextView predictionTitle = (TextView) toEmbalmDialogView
						.findViewById(R.id.text_prediction_to_embalm_time);
				Button yesBtn = (Button) toEmbalmDialogView
						.findViewById(R.id.dialog_btn_keep);
				yesBtn.setOnClickListener(new SaveClickListener(this,treatment));
				embalmDateEdit
						.setOnClickListener(new StartDateClickListener(this));
				predictionDateEdit
						.setOnClickListener(new PredictionDateClickListener(this));
				RelativeLayout predictRelative = (RelativeLayout) toEmbalmDialogView
						.findViewById(R.id.relative_prediction_time);
				RelativeLayout embalmRelative = (RelativeLayout) toEmbalmDialogView
						.findViewById(R.id.relative_to_embalm_time);
				RadioButton radioYes = (RadioButton) toEmbalmDialogView
						.findViewById(R.id.radio_yes);
				RadioButton radioNo = (RadioButton) toEmbalmDialogView
						.findViewById(R.id.radio_no);
				radioYes.setOnClickListener(new YesRadioListener(this,predictRelative, embalmRelative));
				radioNo.setOnClickListener(new NoRadioListener(this,predictRelative, embalmRelative));

				// The dialog starts in the mode the server record has; the radio buttons can
				// change it afterwards.
				reminderType = treatment.type;

				// 已打针，记录的是打针日期
				if (treatment.type == 1) {
					predictRelative.setVisibility(View.GONE);
					embalmRelative.setVisibility(View.VISIBLE);
					radioYes.setChecked(true);
					// In type 1 the dialog only appears when the locally saved sort equals 2; that
					// same case also clears the alarm and saves the record locally.
					if (CommonUtils.getEmbalmSort(context) == 2) {
						this.alarmScheduler.cancelAlarm();
						CommonUtils.saveEmbalmInfo(treatment, context);
						titleTextView.setText("您是否已经打了第" + treatment.sort + "针");
						predictionTitle.setText("预计第"
								+ toChineseNumber(treatment.sort) + "针打针时间");
						this.dialog.showCustomView(context, toEmbalmDialogView);
					}
				}
				// 未打针，记录的是预计打针日期
				else if (treatment.type == 2) {
					radioNo.setChecked(true);
					predictRelative.setVisibility(View.VISIBLE);
					embalmRelative.setVisibility(View.GONE);
					// 当前日期
					Date now = dateFormat.parse(dateFormat.format(new Date()));
					Date predictionDate = dateFormat.parse(treatment.treatmentDate);
					// 如果预计打针日期小于当前日期（已经过了预计打针日期）
					if (predictionDate.getTime() < now.getTime()) {
						titleTextView.setText("您是否已经打了第" + treatment.sort + "针");
						predictionTitle.setText("预计第"
								+ toChineseNumber(treatment.sort) + "针打针时间");
						this.dialog.showCustomView(context, toEmbalmDialogView);
					}
					// This save happens whether or not the overdue dialog was shown.
					if (CommonUtils.getEmbalmSort(context) == 2) {
						CommonUtils.saveEmbalmInfo(treatment, context);
					}
				}
				// 如果服务器上的修美乐次数大于本地保存的
				if (treatment.sort > CommonUtils.getEmbalmSort(context)) {
					// 更新本地数据
					CommonUtils.saveEmbalmInfo(treatment, context);
					alarmScheduler.cancelAlarm();
					alarmScheduler.scheduleAlarm(dateFormat.parse(treatment.treatmentDate));
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(HomeActivity.class, "showToEmbalm", e);
		}
	}

	/** 获取两个日期之间的周数 **/
	final int getBetweenWeeks(String beginStr, String endStr) {
		int betWeeks = 0;
		try {
			Calendar beginCalendar = Calendar.getInstance();
			Calendar finishCalendar = Calendar.getInstance();
			beginCalendar.setTime(dateFormat.parse(beginStr));
			finishCalendar.setTime(dateFormat.parse(endStr));
			int bw = beginCalendar.get(Calendar.DAY_OF_WEEK);
			int ew = finishCalendar.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting it lands on the
			// previous Saturday, and adding 7 − it lands on the Saturday of the end week.
			beginCalendar.add(Calendar.DAY_OF_MONTH, -bw);
			finishCalendar.add(Calendar.DAY_OF_MONTH, (7 - ew));
			betWeeks = (int) ((finishCalendar.getTimeInMillis() - beginCalendar
					.getTimeInMillis()) / weekMillis) - 1;
			if (betWeeks == 0) {
				betWeeks = 1;
			}
		} catch (Exception e) {
			CommonUtils.logError(HomeActivity.class, "getBetweenDateWeek", e);
		}
		return betWeeks;
	}
	/***保存修美乐到服务器**/
	final void commitToEmbalm() {
		try {
			if (treatment != null) {
				// The open dialog is closed and a loading dialog shown before the thread starts;
				// ReminderHandler closes the loading dialog when message 33 or 34 arrives.
				CommonUtils.closeDialog2();
				CommonUtils.showLoadingDialog(context, 0, false);
				new CommitTreatmentThread(this).start();
			}
		} catch (Exception e) {
			CommonUtils.logError(HomeActivity.class, "commitToEmbalm", e);
		}
	}

	/** 数字转中文 **/
	private String toChineseNumber(int count) {
		String cnCount = "";
		switch (count) {
		case 1:
			cnCount = "一";
			break;
		case 2:
			cnCount = "二";
			break;
		case 3:
			cnCount = "三";
			break;
		case 4:
			cnCount = "四";
			break;
		case 5:
			cnCount = "五";
			break;
		case 6:
			cnCount = "六";
			break;
		case 7:
			cnCount = "七";
			break;
		case 8:
			cnCount = "八";
			break;
		case 9:
			cnCount = "九";
			break;
		case 10:
			cnCount = "十";
			break;
		default:
			break;
		}
		return cnCount;
	}

	/** 获取打修美乐信息 **/
	public void fetchTreatments() {
		try {
			new FetchTreatmentThread(this).start();
		} catch (Exception e) {
			CommonUtils.logError(HomeActivity.class, "getToEmbalmCount", e);
		}
	}

	/**
	 * Each array element overwrites treatment, so only the last element is kept; an empty array
	 * leaves the previous value unchanged.
	 */
	void parseTreatments(JSONArray array) {
		try {
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					treatment = new EmbalmInfo();
					JSONObject temp = array.getJSONObject(i);
					treatment.treatmentDate = temp.getString("TreatmentDate");
					treatment.sort = temp.getInt("XMLSort");
					treatment.type = temp.getInt("XMLType");
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(HomeActivity.class, "pullJsonData", e);
		}
	}
}
