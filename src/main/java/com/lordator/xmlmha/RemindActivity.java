/*
 * Shows the follow-up reminder list for the current user's project and keeps local alarms in step
 * with it. reloadData filters the stored reminders by the user's projectId attribute. With a
 * network it builds a request URL and hands it to RemindListTask. Offline, it rebuilds the shared
 * CommonUtils.departmentList from the DAO, writes per-item preferences and starts RemindAddService
 * for each active item, then sorts and binds the list. Row adapters and dialog listeners call back
 * into openEditor, showDeleteDialog and buildRecordJson by list position. Edits return through
 * onActivityResult, which reloads on RESULT_OK.
 */
package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.model.RemindRecord;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.db.FollowUpDao;
import com.lordator.xmlmha.adapter.AppointmentTimeComparator;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.RemindAddService;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindActivity extends BaseActivity implements View.OnClickListener {
	RemindListAdapter remindAdapter;
	ListView remindListView;
	DataHelper followUpStore;
	/** 随访提醒的数据操作 */
	FollowUpDao followUpDao;

	/** 返回按钮 */
	private ImageButton backButton;
	/** 添加按钮 */
	private Button refreshButton;

	List remindList;

	private List followUps;

	private TextView titleView;
	/**
	 * Reassigned on every onCreate, so it always refers to the most recently created instance of
	 * this screen.
	 */
	static Context currentContext;
	private RemindEntryAdapter pendingNotifier;
	boolean refreshing;
	private JSONObject headerJson;
	private JSONObject recordJson;
	private JSONArray recordArray;
	/**
	 * Reused across loop iterations in loadReminders, so it holds the last successfully parsed
	 * visit time.
	 */
	private Date parsedDate = null;
	Date currentDate = null;
	List reminderItems = new ArrayList();
	List reminderRecords = new ArrayList();

	RelativeLayout contentLayout, emptyLayout; // 显示的层
	Toast toast;
	LayoutInflater inflater;
	SharedPreferences timePrefs, followUpPrefs, titlePrefs;
	/**
	 * Filled by buildRecordJson with a one-element JSON array describing the selected reminder.
	 */
	String recordJsonText;
	int lastRequestCode, pendingPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind);
		currentContext = this;

		// Both stores must exist before reloadData runs, because loadReminders reads followUpDao
		// straight away.
		followUpDao = new FollowUpDao(this);
		followUpStore = new DataHelper(this);

		// 初始化控件
		initViews();

		// 初始化适配器
		pendingNotifier = new RemindEntryAdapter(this);
		// Created before reloadData because the offline path calls notifyDataSetChanged on
		// remindAdapter and binds it to the list.
		remindAdapter = new RemindListAdapter(this);

		reloadData();
		// Runs after initViews, which assigns the buttons these listeners are set on.
		bindListeners();// 监听事件
	}

	/**
	 * 初始化View
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.suifangtixing);
		titleView.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		// 设置返回按钮图标大小
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);

		// 设置添加按钮及图标大小
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable refreshDrawble = getResources().getDrawable(R.drawable.add);
		// setCompoundDrawables draws using the bounds already on the drawable, so the bounds are
		// set first to its intrinsic minimum size.
		refreshDrawble.setBounds(0, 0, refreshDrawble.getMinimumWidth(),
				refreshDrawble.getMinimumHeight());
		refreshButton.setCompoundDrawables(refreshDrawble, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		remindListView = (ListView) findViewById(R.id.remind_lv);

		contentLayout = (RelativeLayout) findViewById(R.id.oneBG);
		emptyLayout = (RelativeLayout) findViewById(R.id.twoBG);

		inflater = LayoutInflater.from(this);
	}

	/**
	 * Single entry point for (re)loading, used both at creation and after a successful edit or
	 * add.
	 */
	final void reloadData() {
		loadReminders();
	}

	// 将时间格式从 yyyy/MM/dd HH:mm:ss 转为 HH:mm
	String toTimeFromSlash(String s) throws ParseException {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = dateFormat1.parse(s);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
		String time = dateFormat2.format(date);
		return time;
	}

	// 将时间格式从 yyyy-MM-dd HH:mm:ss 转为 HH:mm
	String toTimeFromDash(String s) throws ParseException {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = dateFormat1.parse(s);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
		String time = dateFormat2.format(date);
		return time;
	}

	// 将时间格式从 yyyy/MM/dd HH:mm:ss 转为 yyyy-MM-dd
	String toDateFromSlash(String s) throws ParseException {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = dateFormat1.parse(s);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		String time = dateFormat2.format(date);
		return time;
	}

	// 将时间格式从 yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd
	String toDateFromDash(String s) throws ParseException {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = dateFormat1.parse(s);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		String time = dateFormat2.format(date);
		return time;
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Keys the value by the current projectId, so each project keeps its own last-sync timestamp.
	 */
	final void saveLastDate(String date) {
		SharedPreferences savePrefs = getSharedPreferences("remind_last_date",
				Context.MODE_APPEND);
		SharedPreferences.Editor savePrefsEditor = savePrefs.edit();
		String projectId = CommonUtils.getUserAttribute(this, "projectId");
		savePrefsEditor.putString(projectId, date);
		savePrefsEditor.apply();
		savePrefsEditor.commit();
	}

	private String loadLastDate() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"remind_last_date", Context.MODE_APPEND);
		String projectId = CommonUtils.getUserAttribute(this, "projectId");
		// A project with no saved value gets the fixed default, and the first request sends that
		// default as Lastdate.
		String LoadDate = sharedPreferences.getString(projectId, "2001-01-01 00:00:00");
		return LoadDate;
	}

	/**
	 * 获取随访提醒数据
	 */
	private void loadReminders() {
		// These preference files are opened before the branch because the offline path writes into
		// all three.
		timePrefs = getSharedPreferences("ttime4", MODE_PRIVATE);
		followUpPrefs = getSharedPreferences("followUpID_SP", MODE_PRIVATE);
		titlePrefs = getApplicationContext().getSharedPreferences(
				"Remind_TitleNameUtil", MODE_PRIVATE);
		followUps = followUpDao.findAll();
		// Cleared first so repeated reloads do not duplicate entries; items with a null projectId
		// are skipped.
		CommonUtils.hospitalList.clear();
		for (int i = 0; i < followUps.size(); i++) {

			if (((RemindItem) followUps.get(i)).getProjectId() != null
					&& ((RemindItem) followUps.get(i)).getProjectId().equals(
							CommonUtils.getUserAttribute(this, "projectId"))) {
				CommonUtils.hospitalList.add((RemindItem) followUps.get(i));

			}
		}

		if (CommonUtils.hospitalList.size() < 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}
		// ->获取远程数据
		if (HttpUtil.checkNetworkAndToast(this)) {
			String remindURL = "http://remind.example/VisitRemind/Index/";
			remindURL = ApiConfig.appendCommonParams(remindURL);

			String VisitRemindURL = remindURL + "&Userid="
					+ CommonUtils.getUserId(this) + "&projectid="
					+ CommonUtils.getUserAttribute(this, "projectId")
					+ "&Lastdate=" + loadLastDate().replace(' ', '+');
			Log.e("从服务器上获取随访提醒的数据", VisitRemindURL + "");
			Log.e("从服务器上获取随访提醒的数据", VisitRemindURL.length() + "");
			// Fetching and rendering of remote data is left to the task; this method does not
			// touch the list on this path.
			new RemindListTask(this).execute(new String[] { VisitRemindURL });

		} else {

			// An empty shared list means a first offline fill; otherwise the else branch clears it
			// and refills from the DAO so edits and deletes show up.
			if (CommonUtils.departmentList.size() == 0) {

				List followUps_remind = new ArrayList();
				followUps_remind = followUpDao.findAll();
				for (int i = 0; i < followUps_remind.size(); i++) {

					if (((RemindItem) followUps_remind.get(i)).getProjectId() != null
							&& ((RemindItem) followUps_remind.get(i)).getProjectId()
									.equals(CommonUtils.getUserAttribute(this,
											"projectId"))) {
						CommonUtils.departmentList
								.add((RemindItem) followUps_remind.get(i));
						// Only items with status "1" get preferences written and an alarm service
						// started; other items are still listed.
						if (((RemindItem) followUps_remind.get(i)).getStatus().equals(
								"1")) {
							BaseActivity.reminderEnabled = true;
							// Remind time and subject are stored under keys built from the item
							// id, and the single followUpIDSP entry is overwritten, so it ends up
							// holding the last active item's id.
							timePrefs
									.edit()
									.putString(
											((RemindItem) followUps_remind
													.get(i)).getId()
													+ "ttime4",
											((RemindItem) followUps_remind
													.get(i)).getRemindTime()).commit();
							titlePrefs
									.edit()
									.putString(
											((RemindItem) followUps_remind
													.get(i)).getId()
													+ "titlename",
											((RemindItem) followUps_remind
													.get(i)).getSubject()).commit();
							followUpPrefs
									.edit()
									.putString(
											"followUpIDSP",
											((RemindItem) followUps_remind
													.get(i)).getId()).commit();
							// 启动Service服务
							Intent intent = new Intent(this,
									RemindAddService.class);
							intent.putExtra("requestCodeFollowUp",
									((RemindItem) followUps_remind.get(i))
											.getAlarm());
							intent.putExtra("followUpID",
									((RemindItem) followUps_remind.get(i))
											.getId());
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							try {
								// The string becomes date + " " + time + ":00", for example a
								// visit time of 09:15 gives "... 09:15:00". The pattern stops at
								// minutes, so the trailing seconds are ignored. A parse failure
								// skips this item's service start through continue.
								parsedDate = format
										.parse(((RemindItem) followUps_remind
												.get(i)).getVisitDate()
												+ " "
												+ ((RemindItem) followUps_remind
														.get(i)).getVisitTime() + ":00");
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
								continue;
							}
							calendar.setTime(parsedDate);
							long ms = calendar.getTimeInMillis();
							// The dateTime extra is re-formatted as yyyy-MM-dd HH:mm from the
							// parsed value, normalising the stored strings.
							intent.putExtra("dateTime",
									format.format(calendar.getTime()));
							startService(intent);
						}

					}

				}
				// Shows the list layer when at least one reminder matched the project, and the
				// empty layer otherwise.
				if (CommonUtils.departmentList != null
						&& CommonUtils.departmentList.size() > 0) {

					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.INVISIBLE);
				} else {

					CommonUtils.departmentList.clear();
					emptyLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				CommonUtils.departmentList.clear();
				List followUps_remind = new ArrayList();
				followUps_remind = followUpDao.findAll();
				Intent intent_date = new Intent(this, RemindAddService.class);

				for (int i = 0; i < followUps_remind.size(); i++) {

					if (((RemindItem) followUps_remind.get(i)).getProjectId() != null
							&& ((RemindItem) followUps_remind.get(i)).getProjectId()
									.equals(CommonUtils.getUserAttribute(this,
											"projectId"))) {
						CommonUtils.departmentList
								.add((RemindItem) followUps_remind.get(i));

						if (((RemindItem) followUps_remind.get(i)).getStatus().equals(
								"1")) {
							BaseActivity.reminderEnabled = true;

							timePrefs
									.edit()
									.putString(
											((RemindItem) followUps_remind
													.get(i)).getId()
													+ "ttime4",
											((RemindItem) followUps_remind
													.get(i)).getRemindTime()).commit();
							titlePrefs
									.edit()
									.putString(
											((RemindItem) followUps_remind
													.get(i)).getId()
													+ "titlename",
											((RemindItem) followUps_remind
													.get(i)).getSubject()).commit();
							followUpPrefs
									.edit()
									.putString(
											"followUpIDSP",
											((RemindItem) followUps_remind
													.get(i)).getId()).commit();
							// 启动Service服务
							Intent intent = new Intent(this,
									RemindAddService.class);
							intent.putExtra("requestCodeFollowUp",
									((RemindItem) followUps_remind.get(i))
											.getAlarm());
							intent.putExtra("followUpID",
									((RemindItem) followUps_remind.get(i))
											.getId());
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							try {
								parsedDate = format
										.parse(((RemindItem) followUps_remind
												.get(i)).getVisitDate()
												+ " "
												+ ((RemindItem) followUps_remind
														.get(i)).getVisitTime() + ":00");
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
								continue;
							}
							calendar.setTime(parsedDate);
							intent.putExtra("dateTime",
									format.format(calendar.getTime()));

							startService(intent);
						}

					}

				}
				// This branch always shows the list layer, even when the refill matched no items.
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);

			}

			// Sorting happens before binding, so every position passed back by rows and dialogs
			// indexes this sorted order.
			Collections.sort(CommonUtils.departmentList,
					new AppointmentTimeComparator());

			remindAdapter.notifyDataSetChanged();
			remindListView.setAdapter(remindAdapter);
		}
	}

	/**
	 * 打开随访提醒编辑界面
	 * 
	 * @param position
	 */
	public void openEditor(int position) {
		// The shared edit flag is set here and cleared by the add button, letting
		// RemindAddActivity tell editing from adding.
		RemindActivity.isEdit = true;
		// position must be a valid index into the sorted departmentList; an out-of-range value
		// throws.
		RemindItem item = CommonUtils.departmentList.get(position);

		Intent intent = new Intent(this, RemindAddActivity.class);
		intent.putExtra("id0", item.getId());
		intent.putExtra("title1", item.getSubject());
		intent.putExtra("day2", item.getVisitDate());
		intent.putExtra("time3", item.getVisitTime());


		intent.putExtra("ttime4", item.getRemindTime());
		intent.putExtra("item5", item.getContents());
		intent.putExtra("requestCodeFollowUp2",item.getAlarm());
	
		intent.putExtra("Createdate", item.getCreateDate());
		intent.putExtra("UpdateDate", item.getUpdateDate());
		intent.putExtra("CreateUser", item.getCreateUser());
		// The "position" extra carries the item's local id, not its list position.
		intent.putExtra("position", item.getLocalId());
		intent.putExtra("Status", item.getStatus());

		// Request code 0 is shared by every launch from this screen, and onActivityResult does not
		// check it.
		startActivityForResult(intent, 0);
	}

	/**
	 * The confirming listener receives the position so it can act on the same departmentList
	 * entry.
	 */
	public void showDeleteDialog(int position) {
		new AlertDialog.Builder(this).setTitle("警告")
				.setMessage("确定要删除吗?")
				.setPositiveButton("确定", new RemindDeleteClickListener(this, position))
				.setNegativeButton("取消", new RemindDismissListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as pressing back in the editor, leaves the list as
		// it is.
		if (resultCode == RESULT_OK) {
			reloadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.home_case_history_three_btn_back:
			finish();
			break;

		case R.id.home_case_history_three_btn_refresh:
			isEdit = false;
			Intent intent = new Intent(this, RemindAddActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	public void openRecordEditor(int position) {
		RemindActivity.isEdit = true;
		// Reads from categoryList of RemindRecord, whose dateTime is expected in yyyy/MM/dd
		// HH:mm:ss form.
		RemindRecord record = CommonUtils.categoryList
				.get(position);
		Intent intent = new Intent(this, RemindAddActivity.class);
		intent.putExtra("id0", record.getId());
		intent.putExtra("title1", record.getTitle());
		String date = null;
		try {
			date = toDateFromSlash(record.getDateTime());
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, day2 (and below, time3) is sent as null and the editor receives no
		// date or time.
		intent.putExtra("day2", date);
		String time = null;
		try {
			time = toTimeFromSlash(record.getDateTime());
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		intent.putExtra("time3", time);
		intent.putExtra("ttime4", record.getRemindTime());
		intent.putExtra("item5", record.getContents());
		intent.putExtra("ctime6", "11");
		intent.putExtra("requestCodeFollowUp", record.getRequestCode());
		startActivityForResult(intent, 0);
	}

	public void showDeleteRecordDialog(int position) {
		new AlertDialog.Builder(this).setTitle("警告")
				.setMessage("确定要删除吗?")
				.setPositiveButton("确定", new RemindDeleteRequestListener(this, position))
				.setNegativeButton("取消", new RemindCancelListener(this)).show();
	}

	/**
	 * Builds a fresh array and objects on each call, so nothing from an earlier selection is
	 * carried over. Datatype is always "D".
	 */
	void buildRecordJson(int position) {
		recordArray = null;
		headerJson = null;
		recordArray = new JSONArray();
		headerJson = new JSONObject();
		recordJson = new JSONObject();
		RemindItem item = CommonUtils.departmentList.get(position);
		try {
			recordJson.put("Datatype", "D");
			recordJson.put("ID", item.getId());
			recordJson.put("CreateDate", item.getCreateDate());
			recordJson.put("UpdateDate", item.getUpdateDate());
			recordJson.put("CreateUser", item.getCreateUser());
			recordJson.put("Subject", item.getSubject());
			// Date and time are joined with one space, for example a date then "09:15", matching
			// the order the offline path parses.
			recordJson.put("VisitTime", item.getVisitDate() + " " + item.getVisitTime());
			recordJson.put("RemindTime", item.getRemindTime());
			recordJson.put("Contents", item.getContents());
			recordJson.put("ProjectID", item.getProjectId());
			recordJson.put("Status", item.getStatus());
			recordJson.put("Alarm", item.getAlarm());
			// If any put above throws, this line is skipped and recordJsonText ends up as "[]".
			recordArray.put(recordJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recordJsonText = null;
		recordJsonText = recordArray.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics sessions are reported per resume/pause pair using the application context.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
