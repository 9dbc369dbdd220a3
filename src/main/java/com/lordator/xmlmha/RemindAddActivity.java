/*
 * Lets the user create a follow-up reminder or open one passed in through intent extras, then
 * saves it locally and uploads it. initViews reads the extras. With no "id0" the form starts with
 * the current date and time and editable text fields. Otherwise every field is filled from the
 * extras and locked. Row clicks open date and time dialogs, open RemindAddTimeActivity for the
 * reminder-offset label (which returns through onActivityResult), or enable text input. submit
 * validates the form, builds a RemindItem, writes it through FollowUpDao and serialises
 * remindItems with buildRemindJson. The resulting payloadJson is posted by an async task when the
 * network is up, or queued as a SyncRecord through DataHelper when it is not.
 */
package com.lordator.xmlmha;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.db.FollowUpDao;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.ServerValueHolder;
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

public class RemindAddActivity extends BaseActivity implements View.OnClickListener {
	/** 随访提醒列表（联网） */
	private List remindItems = new ArrayList();
	private TextView titleView;
	private TextView subjectLabel;
	private TextView timeLabel;
	private TextView remindLabel;
	private TextView contentLabel;
	private TextView dateLabel;
	private EditText subjectEdit;
	private EditText contentEdit;
	private TextView dateView;
	private TextView timeView;
	private TextView remindView;
	private RelativeLayout subjectRow;
	private RelativeLayout timeRow;
	private RelativeLayout remindRow;
	private RelativeLayout contentRow;
	private RelativeLayout dateRow;
	private ImageButton backButton;
	private Button refreshButton;
	private Button submitButton;
	/**
	 * time holds the "HH:mm" text and day holds the "yyyy-MM-dd" text shown in the form; both are
	 * set through the setters below.
	 */
	private String time;
	private String day;
	private FollowUpDao remindManager;
	private CustomDialog confirmDialog;
	private RemindItem remindItem;
	private String[] yesNoOptions;
	private int year;
	private int month;
	private int dayOfMonth;
	private int hour;
	private int minute;
	private String remindId;
	private String createUser;
	private String emptyText1 = "";
	private String emptyText2 = "";
	private String emptyText3 = "";
	private String emptyText4 = "";
	private String emptyText5 = "";
	private String emptyText6 = "";
	private String newId;
	/**
	 * Set to the incoming id when an existing reminder is shown; stays "" for a new one.
	 */
	private String editingId = "";
	private String lastRemindTime;
	private int position;
	private Intent intent;
	List requestParams;
	private String requestUrl;
	Toast toast;
	private DataHelper uploadManager;
	/**
	 * Scratch objects rebuilt by every buildRemindJson call; payloadJson ends up as the "Data"
	 * request parameter or the queued SyncRecord data.
	 */
	private JSONArray remindArray;
	private JSONObject remindJson;
	private JSONObject itemJson;
	private String payloadJson;

	private String createDate;
	private String updateDate;
	private String status;

	private AlarmManager alarmManager;
	private InputMethodManager inputMethodManager;

	public void setTime(String time) {
		this.time = time;
	}

	public void setDay(String day) {
		this.day = day;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add);

		remindManager = new FollowUpDao(this);
		uploadManager = new DataHelper(this);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The date and time pickers copy their starting fields from this calendar, so it is set to
		// now before any view is built.
		calendar.setTimeInMillis(System.currentTimeMillis());
		yesNoOptions = new String[] { getResources().getString(R.string.yes),
				getResources().getString(R.string.no) };
		confirmDialog = new CustomDialog();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		initListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result that carries extras is applied; the returned "RemindAddTime" label
		// replaces the remindView text as-is.
		if ((requestCode == RESULT_OK || requestCode == 100)
				&& (data != null) && (data.getExtras() != null)) {
			String remindTime = data.getExtras().getString("RemindAddTime");
			remindView.setText(remindTime);
		}
	}

	private void initViews() {
		/* 初始化页面 */
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.suifangtixing);
		titleView.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.INVISIBLE);

		submitButton = (Button) findViewById(R.id.remind_add_btn_sumbit);

		subjectRow = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl1);
		timeRow = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl2);
		remindRow = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl3);
		contentRow = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl4);
		dateRow = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl5);

		subjectLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv1_info);
		timeLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv2_info);
		remindLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv3_info);
		contentLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv4_info);
		dateLabel = (TextView) findViewById(R.id.user_verification_remind_add_tv5_info);

		subjectEdit = (EditText) findViewById(R.id.user_verification_remind_add_et1);
		timeView = (TextView) findViewById(R.id.user_verification_remind_add_et2);
		remindView = (TextView) findViewById(R.id.user_verification_remind_add_tv3);
		contentEdit = (EditText) findViewById(R.id.user_verification_remind_add_et4);
		dateView = (TextView) findViewById(R.id.user_verification_remind_add_et5);

		intent = getIntent();
		// The id extra decides between a new and an existing reminder; remindId keeps the same
		// value as the key for updates and stored preferences.
		String id0 = intent.getStringExtra("id0");

		// The default of -1 is kept when no position is passed.
		position = intent.getIntExtra("position", -1);
		remindId = intent.getStringExtra("id0");
		String title1 = intent.getStringExtra("title1");
		String day = intent.getStringExtra("day2");
		setDay(day);
		String time = intent.getStringExtra("time3");
		setTime(time);
		String ttime = intent.getStringExtra("ttime4");
		String item5 = intent.getStringExtra("item5");
		intent.getStringExtra("ctime6");

		createDate = intent.getStringExtra("Createdate");
		createUser = intent.getStringExtra("CreateUser");
		updateDate = intent.getStringExtra("UpdateDate");
		status = intent.getStringExtra("Status");

		// Both strings hold the current moment as "yyyy-MM-dd HH:mm:ss", the input format that
		// formatDate and formatTime parse.
		String chinaTime = currentTime();
		String chi = currentTime();

		// When no day extra was passed, today's date fills the field, so a new form never starts
		// with an empty date.
		if (day == null) {
			try {
				dateView.setText(formatDate(chinaTime));
				setDay(formatDate(chinaTime));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Same fallback for the time: for a current time of 14:05:09, formatTime yields "14:05".
		if (time == null) {
			try {
				timeView.setText(formatTime(chi));
				setTime(formatTime(chi));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// New reminder: subject and content accept input, while the date and time views stay
		// disabled and get their values from the pickers opened through their rows.
		if (id0 == null || id0.equals("")) {

			subjectEdit.setEnabled(true);
			timeView.setEnabled(false);
			// Same label as the first option listed by RemindAddTimeActivity.
			remindView.setText("无");
			contentEdit.setEnabled(true);
			dateView.setEnabled(false);

		} else {
			// 进入修改界面，不重新获取时间,只获取上次保存时间
			subjectEdit.setText(title1);

			try {
				timeView.setText(time);
				setTime(time);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			remindView.setText(ttime);
			contentEdit.setText(item5);
			try {
				dateView.setText(day);
				setDay(day);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An existing reminder opens read-only; only the refresh or xiugai ids in onClick
			// re-enable subject and content.
			subjectEdit.setEnabled(false);
			timeView.setEnabled(false);
			remindView.setEnabled(false);
			contentEdit.setEnabled(false);
			dateView.setEnabled(false);

			editingId = id0;
		}

	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		subjectRow.setOnClickListener(this);
		timeRow.setOnClickListener(this);
		remindRow.setOnClickListener(this);
		contentRow.setOnClickListener(this);
		dateRow.setOnClickListener(this);
		subjectEdit.setOnClickListener(this);
		timeView.setOnClickListener(this);
		remindView.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		dateView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Row ids and their inner views map to the same actions. The remind row opens the offset
		// picker with request code 100 and the current label as "tv3". The content row focuses the
		// field and shows the keyboard.
		switch (v.getId()) {
		// Both ids turn on the two free-text fields so an existing reminder can be edited.
		case R.id.remind_add_btn_xiugai:
		case R.id.home_case_history_three_btn_refresh:

			subjectEdit.setEnabled(true);
			contentEdit.setEnabled(true);

			break;
		case R.id.user_verification_remind_add_rl1:

			subjectEdit.setEnabled(true);
			break;

		case R.id.user_verification_remind_add_et5:
			dateView.setEnabled(false);
			showDatePicker();
			break;
		case R.id.user_verification_remind_add_rl5:
			showDatePicker();
			break;
		case R.id.user_verification_remind_add_et2:
			showTimePicker();
			timeView.setEnabled(false);
			break;
		case R.id.user_verification_remind_add_rl2:
			showTimePicker();
			break;
		case R.id.user_verification_remind_add_rl3:
			Intent intent = new Intent(this, RemindAddTimeActivity.class);
			intent.putExtra("tv3", remindView.getText().toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.user_verification_remind_add_rl4:
			contentEdit.requestFocus();
			CommonUtils.showSoftKeyboard(contentEdit, this);
			contentEdit.setEnabled(true);
			break;
		case R.id.remind_add_btn_sumbit:
			submit();
			break;
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取当前时间
	private String currentTime() {
		// Produces "yyyy-MM-dd HH:mm:ss" for now, the format formatDate and formatTime require.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Parses a full timestamp and keeps only the date part; input that does not match the pattern
	 * throws java.text.ParseException.
	 */
	private String formatDate(String time) throws java.text.ParseException {

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date commitTime = sdf1.parse(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(commitTime);
		return str;
	}

	/**
	 * Parses a full timestamp and keeps hours and minutes, so "14:05:09" becomes "14:05" and the
	 * seconds are dropped.
	 */
	private String formatTime(String time) throws java.text.ParseException {

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date commitTime = sdf1.parse(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String str = sdf.format(commitTime);
		return str;
	}

	/** 显示日期选择对话框 */
	private void showDatePicker() {

		// Copies today's fields from calendar. CustomDialog mode 1 writes the chosen date
		// straight into dateView.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		CustomDialog dateDialog = new CustomDialog(null, dateView, "日期",
				RemindAddActivity.this, 1, null, null);
		dateDialog.showDialog();

	}

	/** 显示时间选择对话框 */
	private void showTimePicker() {
		// Same pattern as showDatePicker, with mode 2 and timeView as the dialog target.
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		CustomDialog timeDialog = new CustomDialog(null, timeView, "时间",
				RemindAddActivity.this, 2, null, null);
		timeDialog.showDialog();

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			System.out.println("down");

			break;
		}

		// 点击时收起软键盘
		if (RemindAddActivity.this.getCurrentFocus() != null) {

			if (RemindAddActivity.this.getCurrentFocus().getWindowToken() != null)
				inputMethodManager.hideSoftInputFromWindow(
						RemindAddActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 提交部分
	 */
	private void submit() {
		// Per-reminder offset labels are kept in this preference file under remindId + "ttime4";
		// they are written only when editing.
		SharedPreferences alarmPreferences = getSharedPreferences("ttime4",
				MODE_PRIVATE);
		final String subject = subjectEdit.getText().toString().trim();
		final String day = dateView.getText().toString();
		final String time = timeView.getText().toString();
		final String remindTime = remindView.getText().toString().trim();
		final String contents = contentEdit.getText().toString().trim();
		final String alarmTime = getCurrentTime();
		// Subject and content are joined, so the "内容不能为空" check fails only when both are blank;
		// one filled field is enough.
		final String isEmpty = subject + contents;
		final String nullContent = isEmpty.trim();
		// Date and time are checked before content, so an empty date shows the date toast even if
		// the content is also empty.
		if (day.equals("") || time.equals("")) {

			toast = Toast.makeText(RemindAddActivity.this, "时间/日期不能为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else {
			if (nullContent.equals("")) {

				toast = Toast.makeText(RemindAddActivity.this, "内容不能为空",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				/* 用户选择的提醒时间 */
				Date remindTimemills = null;
				// Date and time are joined as "yyyy-MM-dd HH:mm". A parse failure is swallowed and
				// leaves remindTimemills null.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				try {
					remindTimemills = sdf.parse(day + " " + time);
				} catch (Exception e) {

				}
				Calendar cc = Calendar.getInstance();
				cc.setTime(remindTimemills);

				Calendar calendar = Calendar.getInstance();
				// The parsed time has zero seconds, so a choice in the current minute already
				// counts as past: at 14:05:30, choosing 14:05 is rejected and 14:06 passes.
				// Nothing is saved on rejection.
				if (calendar.getTimeInMillis() > cc.getTimeInMillis()) {

					toast = Toast.makeText(RemindAddActivity.this, "时间过期",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// 新增项
					if (!isEdit) {
						// 新建
						// 生成UUid
						newId = CommonUtils.randomUuid();
						String alarm = getCurrentTime();
						remindItem = new RemindItem();
						remindItem = new RemindItem();
						remindItem.setDataType("A");
						remindItem.setId(newId);
						remindItem.setCreateDate(getCurrentTime());
						remindItem.setUpdateDate(getCurrentTime());
						remindItem.setCreateUser(CommonUtils.getUserId(RemindAddActivity.this));
						remindItem.setSubject(subject);
						remindItem.setVisitDate(day);
						remindItem.setVisitTime(time);
						remindItem.setRemindTime(remindTime);
						remindItem.setContents(contents);
						remindItem.setProjectId(CommonUtils.getUserAttribute(RemindAddActivity.this, "projectId"));
						remindItem.setStatus("1");
						remindItem.setAlarm(alarm);

						remindManager.insert(remindItem);
						remindItems.add(remindItem);

					} else {

						// Edit entry: the alarm comes from the "requestCodeFollowUp2" extra. The
						// data type is "E", the original create date, creator and status are kept,
						// and only the update date is set to now.
						String alarm = getIntent().getStringExtra(
								"requestCodeFollowUp2");
						// 修改
						Map params = new HashMap();
						params.put("Subject", subject);
						params.put("day2", day);
						params.put("time3", time);
						params.put("RemindTime", remindTime);
						params.put("Contents", contents);
						params.put("projectID",
								CommonUtils.getUserAttribute(RemindAddActivity.this, "projectId"));
						params.put("Alarms", alarm);
						params.put("types", "E");
						params.put("Createdate", createDate);
						params.put("UpdateDate", getCurrentTime());
						params.put("CreateUser", createUser);
						params.put("remindId", remindId);
						params.put("Status", status);

						remindItem = new RemindItem();
						remindItem.setDataType("E");
						remindItem.setId(remindId);
						remindItem.setCreateDate(createDate);
						remindItem.setUpdateDate(getCurrentTime());
						remindItem.setCreateUser(createUser);
						remindItem.setSubject(subject);
						remindItem.setVisitDate(day);
						remindItem.setVisitTime(time);
						remindItem.setRemindTime(remindTime);
						remindItem.setContents(contents);
						remindItem.setProjectId(CommonUtils.getUserAttribute(RemindAddActivity.this, "projectId"));
						remindItem.setStatus(status);
						remindItem.setAlarm(alarm);
						remindItems.add(remindItem);

						// Updates the stored row of this reminder id, using the params map keys
						// above.
						remindManager.update(remindId, params);
						// commit writes synchronously, so the stored label is in place before the
						// activity finishes.
						alarmPreferences
								.edit()
								.putString(remindId + "ttime4", remindTime)
								.commit();
					}

					Log.e("1111111", "" + subject);
					Log.e("2222222", "" + day);
					Log.e("3333333", "" + time);
					Log.e("4444444", "" + remindTime);
					Log.e("5555555", "" + contents);
					Log.e("6666666", "" + alarmTime);

					// 提交后重新赋值
					SharedPreferences s = getApplicationContext()
							.getSharedPreferences("Remind_TitleNameUtil",
									Context.MODE_PRIVATE);

					// The holder receives the subject on every submit, but only the edit path
					// persists it under remindId + "titlename".
					ServerValueHolder.value = subjectEdit.getText().toString();
					if (isEdit) {
						s.edit().putString(remindId + "titlename", ServerValueHolder.value).commit();
					}

					lastRemindTime = remindTime;

					// The result carries the launching intent back unchanged.
					setResult(RESULT_OK, intent);

					// 新增

					if (!isEdit) {
						// 在线提交更新
						buildRemindJson();
						// Online, the JSON is posted as "Data" through RemindAddTask. Offline, a
						// SyncRecord of type "2" stores it for later upload.
						if (HttpUtil.checkNetworkAndToast(RemindAddActivity.this)) {

							// 构造请求参数
							requestParams = new ArrayList();
							requestParams.add(new BasicNameValuePair("Data", payloadJson));
							// 构造请求url
							requestUrl = "http://followup-api.example/VisitRemind/Syn/";
							requestUrl = ApiConfig.appendCommonParams(requestUrl);

							Log.e("随访提醒上传服务器接口地址", "" + requestUrl);
							// 运行新增异步网络任务

							new RemindAddTask(RemindAddActivity.this)
									.execute(new String[] { requestUrl });

						} else {
							/**
							 * 如果网络不同，则将同步记录存储到本地。
							 */
							SyncRecord syncRecord = new SyncRecord();
							syncRecord.setType("2");
							syncRecord.setData(payloadJson);
							syncRecord.setCreateTime(BaseActivity.getCurrentTime());
							syncRecord.setDataType("A");
							syncRecord.setProjectId(CommonUtils.getUserAttribute(
									RemindAddActivity.this, "projectId"));

							// The record's data id is the "ID" of the first array element. A
							// JSONException skips the insert, so nothing is queued.
							try {
								// 获取同步数据的id，赋值给syncRecord
								JSONArray ja = new JSONArray(payloadJson);
								JSONObject jo = ja.getJSONObject(0);
								syncRecord.setDataId(jo.getString("ID"));

								uploadManager.insert(syncRecord);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					} else {
						// 更新
						// 在线提交更新
						buildRemindJson();
						// The update post also sends "projectid" and runs RemindAddTask2. Its
						// offline record is built exactly like the add path, including data type
						// "A".
						if (HttpUtil.checkNetworkAndToast(RemindAddActivity.this)) {

							// 构造请求参数
							requestParams = new ArrayList();
							requestParams.add(new BasicNameValuePair("Data", payloadJson));
							requestParams
									.add(new BasicNameValuePair(
											"projectid",
											CommonUtils.getUserAttribute(
													RemindAddActivity.this,
													"projectId")));
							// 构造请求url
							String updateUrl = ApiConfig.appendCommonParams("http://followup-api.example/VisitRemind/Syn/");

							Log.e("更改的随访提醒", "" + updateUrl);
							// 运行更新异步网络任务

							new RemindAddTask2(RemindAddActivity.this).execute(updateUrl);

						} else {
							/**
							 * 如果网络不同，则将同步记录存储到本地。
							 */
							SyncRecord syncRecord = new SyncRecord();
							syncRecord.setType("2");
							syncRecord.setData(payloadJson);
							syncRecord.setCreateTime(BaseActivity.getCurrentTime());
							syncRecord.setDataType("A");
							syncRecord.setProjectId(CommonUtils.getUserAttribute(
									RemindAddActivity.this, "projectId"));

							try {
								JSONArray ja = new JSONArray(payloadJson);
								JSONObject jo = ja.getJSONObject(0);
								syncRecord.setDataId(jo.getString("ID"));

								uploadManager.insert(syncRecord);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
					// Every path past the expiry check reaches here, so the screen closes without
					// waiting for the upload result.
					finish();
				}
			}
		}
	}

	/*
	 * 屏幕统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Both database helpers are closed before the superclass teardown.
		remindManager.close();
		uploadManager.close();
		super.onDestroy();
	}

	// 将提醒列表转换为上传用的JSON字符串
	private void buildRemindJson() {

		// List(RemindItem)数据转换为JsonArray格式
		remindArray = null;
		itemJson = null;
		remindArray = new JSONArray();
		itemJson = new JSONObject();
		remindJson = new JSONObject();
		for (int i = 0; i < remindItems.size(); i++) {
			try {
				remindJson.put("Datatype",
						((RemindItem) remindItems.get(i)).getDataType());
				remindJson.put("ID", ((RemindItem) remindItems.get(i)).getId());
				remindJson.put("CreateDate",
						((RemindItem) remindItems.get(i)).getCreateDate());
				remindJson.put("UpdateDate",
						((RemindItem) remindItems.get(i)).getUpdateDate());
				remindJson.put("CreateUser",
						((RemindItem) remindItems.get(i)).getCreateUser());
				remindJson.put("Subject", ((RemindItem) remindItems.get(i)).getSubject());
				remindJson.put("VisitTime", ((RemindItem) remindItems.get(i))
						.getVisitDate()
						+ " "
						+ ((RemindItem) remindItems.get(i)).getVisitTime());
				remindJson
						.put("RemindTime", ((RemindItem) remindItems.get(i)).getRemindTime());
				remindJson.put("Contents", ((RemindItem) remindItems.get(i)).getContents());
				remindJson.put("ProjectID",
						((RemindItem) remindItems.get(i)).getProjectId());
				remindJson.put("Status", ((RemindItem) remindItems.get(i)).getStatus());
				remindJson.put("Alarm", ((RemindItem) remindItems.get(i)).getAlarm());
				remindJson.put("Status", ((RemindItem) remindItems.get(i)).getStatus());
				remindArray.put(remindJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		payloadJson = null;
		payloadJson = remindArray.toString();
	}

}
