/*
 * Runs the form for creating or editing one medication reminder. onCreate reads the reminder's
 * fields from intent extras, and initViews shows them in the rows, using the current time or the
 * "无" placeholder where an extra is absent. Row clicks open pickers or child screens, and their
 * results update both the fields and the text views. On submit, saveReminder checks the entries
 * and inserts or updates the local record. It then serializes it with buildJsonData and either
 * posts it through a background task or, with no network, stores it as a SyncRecord. isEdit, set
 * when a list position is passed, chooses between the insert and update paths.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.db.RemindDao;
import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.ProjectValueHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindYaoAddActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView tvMedicine, tvTime, tvRepeat, tvDate, tvRemindTime;
	private Intent resultIntent;
	private ImageButton btnBack;
	private Button btnRefresh, btnSubmit;
	private TextView titleView;
	private RelativeLayout layoutMedicine, layoutTime, layoutRepeat,
			layoutOption, layoutDate, layoutRemindTime;
	private EditText etContents;
	private DataHelper uploadDao;
	/**
	 * createDate, createUser and status come only from intent extras and are passed back unchanged
	 * when an existing reminder is edited; newId is assigned only when a new reminder is created.
	 */
	private String id, newId, createUser, createDate, medicine, medTime,
			beginDate, remindTime, repeat, contents, updateDate, status; // 分别获取药品，用药时间，用药日期，提醒时间，重复，备注
	private DrugDataStore remindRecord;
	private String alarm;
	private RemindDao remindDao;
	private boolean isEdit;
	/**
	 * Both hold the same "yyyy-MM-dd HH:mm:ss" snapshot taken in onCreate; formatTime and
	 * formatDate cut the time part and the date part out of it for the default row values.
	 */
	private String currentTime, currentDate;

	/**
	 * Records waiting to be uploaded: saveReminder appends the record it saves, and buildJsonData
	 * serializes every entry in the list.
	 */
	private List reminderRecords = new ArrayList();

	Toast toast;

	List postParams;

	private int pickYear, pickMonth, pickDay, hourOfDay, minuteOfHour;

	private JSONArray jsonArray;
	private JSONObject itemJson, rootJson;
	private String jsonData;

	/**
	 * Request codes that onActivityResult checks; the remind-time screen uses the literal 100
	 * instead of a named constant.
	 */
	private final int medicineRequest = 1;
	private final int repeatRequest = 2;

	/**
	 * Stays -1 when the caller passes no position; initViews treats any other value as edit mode.
	 */
	private int position;
	private int editPosition;

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * There is no setter; medicine is assigned only from the "medicine" extra and from the
	 * medicine picker result, and saveReminder rejects null or empty.
	 */
	public String getMedicine() {
		return this.medicine;

	}

	public String getMedTime() {
		return medTime;
	}

	public void setMedTime(String medTime) {
		this.medTime = medTime;

	}

	public String getRepeat() {
		return repeat;

	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEdit = false;
		setContentView(R.layout.remind_yao_add);
		calendar.setTimeInMillis(System.currentTimeMillis());

		Intent intent = this.getIntent();
		// Extra keys are case-sensitive, so "MedTime", "medicine" and "Createdate" have to match
		// exactly the keys the caller puts.
		medicine = intent.getStringExtra("medicine");
		id = intent.getStringExtra("id");
		medTime = intent.getStringExtra("MedTime");
		beginDate = intent.getStringExtra("BeginDate");
		remindTime = intent.getStringExtra("remindTime");
		createDate = intent.getStringExtra("Createdate");
		updateDate = intent.getStringExtra("UpdateDate");
		createUser = intent.getStringExtra("CreateUser");
		// Defaults to -1 when the extra is absent.
		position = intent.getIntExtra("position", -1);
		status = intent.getStringExtra("Status");
		repeat = intent.getStringExtra("Repeat");
		contents = intent.getStringExtra("Contents");

		// Both fields take the same format; for a snapshot ending "14:05:33", formatTime yields
		// "14:05" for the default time row.
		currentTime = currentDateTime();
		currentDate = currentDateTime();
		// initViews must run first because bindListeners attaches this activity to the views that
		// initViews looks up.
		initViews();
		this.bindListeners();
	}

	/**
	 * Creates the two DAOs, looks up the views and fills each row from the extras. Where an extra
	 * is absent it uses defaults: the current time, the current date, "无" or an empty note.
	 */
	private void initViews() {
		remindDao = new RemindDao(this);
		uploadDao = new DataHelper(this);
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yongyaotixing);
		titleView.setVisibility(View.VISIBLE);

		btnBack = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable imgBack = getResources().getDrawable(R.drawable.back);
		imgBack.setBounds(0, 0, imgBack.getMinimumWidth(),
				imgBack.getMinimumHeight());
		btnBack.setVisibility(View.VISIBLE);

		btnRefresh = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		btnRefresh.setVisibility(View.GONE);

		btnSubmit = (Button) findViewById(R.id.user_verification_remind_yao_add_btn_sumbit);

		layoutMedicine = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl1);
		layoutTime = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl2);
		layoutRepeat = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl3);
		layoutOption = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl4);
		layoutDate = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl8);
		layoutRemindTime = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl9);

		tvMedicine = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv1_info);
		tvTime = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv2_info);
		tvRepeat = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv3_info);
		tvDate = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv8_info);
		tvRemindTime = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv9_info);
		etContents = (EditText) findViewById(R.id.user_verification_remind_yao_add_et4);

		if (medicine != null) {
			tvMedicine.setText(medicine);
		} else
			tvMedicine.setText("");
		// An existing time is shown as passed; otherwise the default comes from currentTime, which
		// formatTime can parse because currentDateTime wrote it with the same pattern.
		if (medTime != null) {
			try {
				tvTime.setText(medTime);
				this.setMedTime(medTime);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				tvTime.setText(formatTime(currentTime));
				this.setMedTime(formatTime(currentTime));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The date row follows the same rule, defaulting to the "yyyy-MM-dd" part of the snapshot
		// taken in onCreate.
		if (beginDate != null) {
			try {
				tvDate.setText(beginDate);
				this.setBeginDate(beginDate);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				tvDate.setText(formatDate(currentDate));
				this.setBeginDate(formatDate(currentDate));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// "无" is the shown placeholder for no remind time and no repeat; it counts as a non-empty
		// value, so saveReminder accepts it. For repeat it also matches the first option in
		// Select_Time_Activity.
		if (remindTime != null) {
			tvRemindTime.setText(remindTime);
			setRemindTime(remindTime);
		} else {
			tvRemindTime.setText("无");
			setRemindTime("无");
		}

		if (repeat != null) {
			tvRepeat.setText(repeat);
			this.setRepeat(repeat);
		} else {
			tvRepeat.setText("无");
			this.setRepeat("无");
		}
		if (contents != null) {
			etContents.setText(contents);
			this.setContents(contents);
		} else {
			etContents.setText("");
			this.setContents("");
		}
		// The list passes the row's position only when it opens a reminder for editing.
		if (position != -1) {
			isEdit = true;
		}

	}

	private void bindListeners() {
		btnBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		layoutMedicine.setOnClickListener(this);
		layoutTime.setOnClickListener(this);
		layoutRepeat.setOnClickListener(this);
		layoutDate.setOnClickListener(this);
		layoutRemindTime.setOnClickListener(this);
	}

	/**
	 * Formats the device clock with the default locale and time zone; formatTime and formatDate
	 * parse this exact pattern back.
	 */
	private String currentDateTime() {
		// 现在获得当前系统时间
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dd = formatter.format(now);

		return dd;

	}

	/**
	 * Parses a full "yyyy-MM-dd HH:mm:ss" string and keeps only hour and minute. Input in any
	 * other shape throws java.text.ParseException.
	 */
	private String formatTime(String currentTime) throws java.text.ParseException {

		SimpleDateFormat prevFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd = prevFormatter.parse(currentTime);
		SimpleDateFormat newFormatter = new SimpleDateFormat("HH:mm");
		String formattedTime = newFormatter.format(dd);

		return formattedTime;

	}

	/**
	 * Same parse as formatTime, but keeps only the "yyyy-MM-dd" date part.
	 */
	private String formatDate(String currentDate) throws java.text.ParseException {

		SimpleDateFormat prevFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd = prevFormatter.parse(currentDate);
		SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = newFormatter.format(dd);

		return formattedDate;

	}

	/**
	 * Dispatches on the clicked view id. Picker rows launch child screens for a result, and the
	 * time and date rows open in-place dialogs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		case R.id.user_verification_remind_yao_add_rl1:
			Intent it1 = new Intent(this, Select_Yao_Activity.class);
			it1.putExtra("yao", tvMedicine.getText());
			startActivityForResult(it1, medicineRequest);
			break;
		// The time dialog writes its choice straight into tvTime; saveReminder reads the value
		// back from that view rather than from medTime.
		case R.id.user_verification_remind_yao_add_rl2:
			this.showTimePicker();

			Log.i("提醒时间", "提醒时间");

			break;

		case R.id.user_verification_remind_yao_add_rl8:
			this.showDatePicker();
			break;

		// Request code 100 pairs with the third branch of onActivityResult, which reads the chosen
		// value under "RemindAddTime".
		case R.id.user_verification_remind_yao_add_rl9:
			Intent it4 = new Intent(this, RemindAddTimeActivity.class);
			it4.putExtra("tv3", tvRemindTime.getText().toString());
			startActivityForResult(it4, 100);
			break;
		// The current repeat text goes out under "chongfu"; Select_Time_Activity matches it
		// against its options to preselect a row.
		case R.id.user_verification_remind_yao_add_rl3:
			Intent it2 = new Intent(this, Select_Time_Activity.class);
			it2.putExtra("chongfu", tvRepeat.getText());
			startActivityForResult(it2, repeatRequest);
			break;
		case R.id.user_verification_remind_yao_add_btn_sumbit:
			this.saveReminder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen changes nothing, so the earlier values stay in both fields and
		// views.
		if (resultCode == RESULT_OK) {

			if (requestCode == medicineRequest) {
				medicine = data.getStringExtra("add");

				tvMedicine.setText(medicine);

				// The shared holder gets the picked medicine here. saveReminder overwrites it with
				// tvMedicine's text before saving.
				ProjectValueHolder.value = medicine;

			}

			if (requestCode == repeatRequest) {
				repeat = data.getStringExtra("time");

				tvRepeat.setText(repeat);
				this.setRepeat(repeat);
			}

			if (requestCode == 100) {
				String remindAddTime = data.getExtras().getString(
						"RemindAddTime");
				tvRemindTime.setText(remindAddTime);
				setRemindTime(remindAddTime);
			}
		}

	}

	// 产生日期选择框
	private void showDatePicker() {
		// The picked fields copy the calendar's current values. The dialog gets tvDate as its
		// target, and saveReminder later reads the chosen date from that view.
		pickYear = calendar.get(Calendar.YEAR);
		pickMonth = calendar.get(Calendar.MONTH);
		pickDay = calendar.get(Calendar.DAY_OF_MONTH);
		new CustomDialog(null, tvDate, "日期", RemindYaoAddActivity.this,
				1, null, null).showDialog();
	}

	// 产生时间选择框
	private void showTimePicker() {
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minuteOfHour = calendar.get(Calendar.MINUTE);
		new CustomDialog(null, tvTime, "时间", RemindYaoAddActivity.this,
				2, null, null).showDialog();

	}

	/**
	 * Checks the form, saves the reminder locally, then uploads it or queues it for later sync,
	 * and closes the screen only when every check passes. Any failed check shows a centered toast
	 * and leaves the form open for correction.
	 */
	private void saveReminder() {
		SharedPreferences sp1 = this.getSharedPreferences("repeatstriString",
				Activity.MODE_PRIVATE);

		// This string holds the remind-time row text, and repeatCycle below holds the repeat row
		// text; the edit path saves both to preferences.
		String repeatstriString = tvRemindTime.getText().toString().trim();
		contents = etContents.getText().toString();
		// The dialogs update only the views, so the date and time fields are refreshed from tvDate
		// and tvTime before validation.
		this.setBeginDate(tvDate.getText().toString());
		this.setMedTime(tvTime.getText().toString());

		SharedPreferences sp2 = this.getSharedPreferences(
				"Remind_MedicineUtil", Activity.MODE_PRIVATE);
		ProjectValueHolder.value = tvMedicine.getText().toString();
		String repeatCycle = tvRepeat.getText().toString().trim();
		// Checks run in a fixed order: medicine, time, date, then whether the moment is in the
		// past, then repeat. Only the first failure is reported.
		if (this.getMedicine() == null || this.getMedicine().equals("")) {
			toast = Toast.makeText(this, "请选择药物！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (this.getMedTime() == null || this.getMedTime().equals("")) {
			toast = Toast.makeText(this, "时间/日期不能为空！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (this.getBeginDate() == null
				|| this.getBeginDate().equals("")) {
			toast = Toast.makeText(this, "时间/日期不能为空！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The date and time are joined, e.g. a date plus " 08:30", and parsed as "yyyy-MM-dd
			// HH:mm", so seconds are zero.
			String time = this.getBeginDate() + " " + this.getMedTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = null;
			try {
				date = sdf.parse(time);
			} catch (Exception e) {

			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			long nowTime = Calendar.getInstance().getTimeInMillis();
			// A moment earlier than now is rejected. Example: choosing 08:30 at 08:30:20 gives
			// 08:30:00, which is past, so "时间过期" is shown.
			if (nowTime > calendar.getTimeInMillis()) {
				toast = Toast.makeText(this, "时间过期", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (this.getRepeat() == null || this.getRepeat().equals("")) {
				toast = Toast.makeText(this, "请选择重复！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {

				// The medicine text is copied once so the local record, the update map and the
				// upload all carry the same value.
				String middleValues = getMedicine();
				Log.e("替换后的药物信息", middleValues);
				// New reminders get a fresh UUID. buildJsonData reads the same fields back under
				// their JSON keys.
				if (!isEdit) {
					this.newId = CommonUtils.randomUuid();
					String nowTimes = getCurrentTime();
					remindRecord = new DrugDataStore();
					remindRecord.setDataType("A");// 数据类型
					remindRecord.setId(newId); // ID
					remindRecord.setCreateDate(getCurrentTime());// CreateDate
					remindRecord.setUpdateDate(getCurrentTime());// UpdataDate
					remindRecord.setCreateUser(CommonUtils.getUserId(this));// creatUser
					remindRecord.setBeginDate(this.getBeginDate()); // 开始日期
					remindRecord.setMedTime(this.getMedTime()); // 时间
					remindRecord.setRemindTime(this.getRemindTime()); // 提醒时间
					remindRecord.setMedicine(middleValues);// 药物
					remindRecord.setRepeatTime(this.getRepeat()); // 重复周期
					remindRecord.setContents(contents); // 备注
					remindRecord.setStatus("1"); // 状态
					remindRecord.setProjectId(CommonUtils.getUserAttribute(this, "projectId")); // ProjectID
					// For new reminders, Alarm holds the creation time string taken at the start
					// of this block.
					remindRecord.setAlarm(nowTimes);// Alarm
					remindDao.insert(remindRecord);
					reminderRecords.add(remindRecord);
				} else {
					// On edit, Alarm comes from the "requestCode" extra as a string. The map feeds
					// remindDao.update, and the parallel DrugDataStore carries the same values for
					// upload.
					alarm = getIntent().getStringExtra("requestCode");
					Map map = new HashMap();
					map.put("Datatype", "E");
					map.put("remindYaoID", id);
					map.put("Createdate", createDate);
					map.put("UpdateDate", getCurrentTime());
					map.put("CreateUser", createUser);
					map.put("BeginDate", getBeginDate());
					map.put("MedTime", this.getMedTime()); // 用药时间
					map.put("RemindTime", this.getRemindTime()); // 提醒时间
					map.put("Drug", middleValues); // 药品
					map.put("RepeatTime", this.getRepeat()); // 重复
					map.put("Contents", contents); // 备注
					map.put("Status", status);
					map.put("ProjectID", CommonUtils.getUserAttribute(this, "projectId"));
					map.put("Alarm", alarm);
					remindRecord = new DrugDataStore();
					remindRecord.setDataType("E");
					remindRecord.setId(id);
					remindRecord.setCreateDate(createDate);
					remindRecord.setUpdateDate(getCurrentTime());
					remindRecord.setCreateUser(createUser);
					remindRecord.setBeginDate(this.getBeginDate());
					remindRecord.setMedTime(this.getMedTime());
					remindRecord.setRemindTime(this.getRemindTime());
					remindRecord.setMedicine(middleValues);
					remindRecord.setRepeatTime(this.getRepeat());
					remindRecord.setContents(contents);
					remindRecord.setStatus(status);
					remindRecord.setAlarm(alarm);
					reminderRecords.add(remindRecord);

					// The local row of this reminder id is updated. The repeat text, remind time
					// and medicine are then saved to preferences under keys prefixed with the
					// reminder id.
					remindDao.update(id, map);
					sp1.edit().putString(id + "repeatstriString", repeatCycle)
							.commit();
					sp1.edit()
							.putString(id + "repeatstriString2", repeatstriString)
							.commit();

					sp2.edit()
							.putString(id + "MedicineUtil",
									ProjectValueHolder.value).commit();
				}
				setResult(RESULT_OK, resultIntent);

				// The new-reminder path serializes the queued records; with a network it posts
				// them under the "Data" form field, and otherwise it stores them for later sync.
				if (!isEdit) {
					buildJsonData();
					if (HttpUtil.checkNetworkAndToast(this)) {
						postParams = new ArrayList();
						postParams.add(new BasicNameValuePair("Data", jsonData));
						String url = ApiConfig.appendCommonParams("http://api.example/MedRemind/Syn/");
						Log.e("随访提醒上传服务器接口地址", url + "");
						new RemindYaoPushTask(this).execute(url);
					} else {
						// Offline, the JSON is kept as a SyncRecord of type "3". Its data id is
						// the "ID" of the first array element, which is the newId just assigned.
						SyncRecord syncRecord = new SyncRecord();
						syncRecord.setType("3");
						syncRecord.setData(jsonData);
						syncRecord.setCreateTime(getCurrentTime());
						syncRecord.setDataType("A");
						syncRecord.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
						try {
							syncRecord.setDataId(new JSONArray(jsonData).getJSONObject(0)
									.getString("ID"));
							uploadDao.insert(syncRecord);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// 用药提醒更新服务器
				if (isEdit) {
					buildJsonData();
					// The edit path uses the same endpoint with a different task. Its offline
					// fallback matches the new-reminder one but does not set a project id.
					if (HttpUtil.checkNetworkAndToast(this)) {
						postParams = new ArrayList();
						postParams.add(new BasicNameValuePair("Data", jsonData));
						String url = ApiConfig.appendCommonParams("http://api.example/MedRemind/Syn/");
						Log.e("用药提醒更新服务器接口地址", url + "");
						new RemindYaoUploadTask(this).execute(url);
					} else {
						SyncRecord syncRecord = new SyncRecord();
						syncRecord.setType("3");
						syncRecord.setData(jsonData);
						syncRecord.setCreateTime(getCurrentTime());
						syncRecord.setDataType("A");
						try {
							syncRecord.setDataId(new JSONArray(jsonData).getJSONObject(0)
									.getString("ID"));
							uploadDao.insert(syncRecord);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// finish runs once the upload has been started or the sync record queued; every
				// validation failure returns earlier without reaching it.
				finish();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is resumed and paused with the activity, using the application
		// context.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	/**
	 * Rebuilds jsonData from reminderRecords as a JSON array, one object per record, with keys
	 * such as "Datatype", "ID", "Drug" and "Alarm". The offline path reads "ID" back from the
	 * first element.
	 */
	private void buildJsonData() {
		jsonArray = null;

		rootJson = null;
		jsonArray = new JSONArray();
		rootJson = new JSONObject();
		itemJson = new JSONObject();
		for (int i = 0; i < reminderRecords.size(); i++) {
			try {
				itemJson.put("Datatype",
						((DrugDataStore) reminderRecords.get(i)).getDataType());
				itemJson.put("ID", ((DrugDataStore) reminderRecords.get(i)).getId());
				itemJson.put("CreateDate",
						((DrugDataStore) reminderRecords.get(i)).getCreateDate());
				itemJson.put("UpdateDate",
						((DrugDataStore) reminderRecords.get(i)).getUpdateDate());
				itemJson.put("CreateUser",
						((DrugDataStore) reminderRecords.get(i)).getCreateUser());
				itemJson.put("BeginDate",
						((DrugDataStore) reminderRecords.get(i)).getBeginDate());
				itemJson.put("MedTime",
						((DrugDataStore) reminderRecords.get(i)).getMedTime()); // 用药时间
				itemJson.put("RemindTime",
						((DrugDataStore) reminderRecords.get(i)).getRemindTime()); // 提醒时间
				itemJson.put("Drug",
						((DrugDataStore) reminderRecords.get(i)).getMedicine()); // 药品
				itemJson.put("RepeatTime",
						((DrugDataStore) reminderRecords.get(i)).getRepeatTime()); // 重复
				itemJson.put("Contents",
						((DrugDataStore) reminderRecords.get(i)).getContents()); // 备注
				itemJson.put("Status",
						((DrugDataStore) reminderRecords.get(i)).getStatus());
				itemJson.put("ProjectID",
						((DrugDataStore) reminderRecords.get(i)).getProjectId());
				itemJson.put("Alarm",
						((DrugDataStore) reminderRecords.get(i)).getAlarm());
				jsonArray.put(itemJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonData = null;
		// With an empty reminderRecords list the result is "[]", and the offline path's
		// getJSONObject(0) then throws JSONException, which it catches.
		jsonData = jsonArray.toString();
	}
}
