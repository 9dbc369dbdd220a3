/*
 * Lets the current user choose the hospital, and a department in it, for their account, then sends
 * that choice to the server. A label switches between two modes. In the first, the user picks a
 * hospital on a search screen opened for result 99, and its departments are fetched on a
 * background thread. In the second, the user types a hospital number. Network work runs on new
 * threads from Runnable fields built with this activity. Before each thread starts, the caller
 * fills the matching URL field (and, for submits, requestParams) and shows a loading dialog.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.ClickTarget;
import com.lordator.xmlmha.model.DepartmentInfo;
import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterSetHospitalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rebuilt each time the department row is tapped, sized to department_list, with slot i
	 * holding entry i's name.
	 */
	private String[] department_s = null;

	private LinearLayout department_ll;
	private Button submit;
	private ImageButton back;
	private Button registerSetHospitalBtnRefresh;
	private TextView hospital_type;
	private EditText hospital_id;
	private TextView hospital_name_tv,department_tv;
	private FormItem department;
	private CustomDialog selectDialog;
	/**
	 * Hospital name returned by the search screen; it is null until a hospital has been chosen and
	 * decides whether the department row warns.
	 */
	private String name = null;
	/**
	 * Option labels for the mode dialog; onClick uses these same strings as keys, so both places
	 * must stay identical.
	 */
	private final String[] hospital_type_array = { "就诊医院", "医院编号" };

	private TextView titleFont;//导航条标题
	/**
	 * Elements are cast to DepartmentInfo wherever read; null means nothing loaded, while an empty
	 * list means the chosen hospital has no departments.
	 */
	List department_list;
	String handlerurl = null;
	String handlerurl1 = null;
	private List<FormItem> datas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_set_hospital);// 设置界面资源

		findViews();// 注册控件
		setListener();// 设置监听器
	}

	private void findViews() {
		// Opens the private "login" preferences and an editor on them for this screen.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();

		// 导航条控件
		titleFont = (TextView) findViewById(R.id.title_font);
		titleFont.setText(R.string.yiyuanshezhi);
		titleFont.setVisibility(View.VISIBLE);

		back = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable d_1 = getResources().getDrawable(R.drawable.back);
		d_1.setBounds(0, 0, d_1.getMinimumWidth(), d_1.getMinimumHeight());
		back.setVisibility(View.VISIBLE);

		registerSetHospitalBtnRefresh = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		registerSetHospitalBtnRefresh.setVisibility(View.GONE);

		submit = (Button) findViewById(R.id.register_set_hospital_btn_submit);
		hospital_type = (TextView) findViewById(R.id.register_set_hospital_tv_yiyuan);
		// Starts in hospital-name mode: number field hidden, name view and department row shown,
		// matching the layout showjzyy sets.
		hospital_type.setText(R.string.register_set_hospital_yiyuan1);
		hospital_id = (EditText) findViewById(R.id.register_set_hospital_et_yiyuanbianma);
		hospital_id.setVisibility(View.GONE);
		hospital_name_tv = (TextView) findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng);
		hospital_name_tv.setVisibility(View.VISIBLE);
		department_ll = (LinearLayout) findViewById(R.id.register_set_hospital_ll_keshi);
		department_ll.setVisibility(View.VISIBLE);
		department_tv = (TextView) findViewById(R.id.register_set_hospital_tv_keshi);

	}

	private void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		hospital_type.setOnClickListener(this);
		hospital_name_tv.setOnClickListener(this);
		department_ll.setOnClickListener(this);
	}

	/**
	 * Handles only the hospital chosen on the search screen started with request code 99; cancels
	 * and other codes are ignored. The name, cooperation flag and hospital ID are stored, and a
	 * non-empty ID with a working network triggers the department fetch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == RESULT_OK) {
			name =data.getStringExtra("name");
			hospital_name_tv.setText(name);
			cooperation = data.getStringExtra("Cooperation");
			hospital = data.getStringExtra("hospitalID");

			if (null != hospital && !"".equals(hospital)) {
				if (HttpUtil.checkNetworkAndToast(this)) {
					CommonUtils.showLoadingDialog(this, R.string.SearchKeShi, true);
					// The ID is URI-encoded after the common parameters, so an ID like "a b&c"
					// becomes "a%20b%26c" and cannot split the query string.
					handlerurl = ApiConfig.appendCommonParams("http://api.example/hospital/GetTopDepartment/") + "&hospitalID=" + Uri.encode(hospital);
					new Thread(loadDepartmentsTask).start();
				}
			}

		}
	}

	/**
	 * 就诊医院
	 */
	public void showjzyy() {
		// Hospital-name mode; the number field is cleared as well as hidden so a stale number
		// cannot send submit down the number path.
		hospital_type.setText("就诊医院：");
		department_ll.setVisibility(View.VISIBLE);
		department_ll.setFocusableInTouchMode(true);
		department_ll.requestFocus();
		hospital_id.setVisibility(View.GONE);
		hospital_id.setText(null);
		hospital_name_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 医院编号
	 */
	public void showyybh() {
		// Hospital-number mode; the hospital name and department row are hidden but keep their
		// values.
		hospital_type.setText("医院编号：");
		hospital_name_tv.setVisibility(View.GONE);
		hospital_id.setVisibility(View.VISIBLE);
		department_ll.setVisibility(View.GONE);
	}

	/**
	 * One handler for every view registered in setListener, dispatching on the view ID.
	 */
	public void onClick(View v) {
		int id = v.getId();
		List<String> mOptions = null;
		switch (id) {
		case R.id.register_set_hospital_tv_yiyuan:
			mOptions = Arrays.asList(hospital_type_array);
			// The dialog is given these method names keyed by option label; they must stay equal
			// to the names of showjzyy and showyybh.
			ClickTarget func = new ClickTarget();
			func.methodName = "showjzyy";

			ClickTarget func2 = new ClickTarget();
			func2.methodName = "showyybh";

			HashMap<String, ClickTarget> keyFunc = new HashMap<String, ClickTarget>();
			keyFunc.put("就诊医院", func);
			keyFunc.put("医院编号", func2);

			new CustomDialog(mOptions, RegisterSetHospitalActivity.this, "请选择", keyFunc, 1, this).showDialog();
			break;
		case R.id.register_set_hospital_tv_yiyuanmingcheng:
			// Request code 99 here is the value onActivityResult checks; the ActivityName extra
			// names this screen as the caller.
			Intent intent = new Intent(RegisterSetHospitalActivity.this, HospitalSearch.class);
			Bundle b = new Bundle();
			b.putString("ActivityName", "RegisterSetHospitalActivity");
			intent.putExtras(b);
			startActivityForResult(intent, 99);
			break;
		case R.id.register_set_hospital_ll_keshi:
			// Without a chosen hospital this only warns and does not return; with no list loaded
			// nothing further happens.
			if (name == null || "".equals(name)) {
				CommonUtils.showToast(getApplicationContext(), "请填写就诊医院！");
			}
			// A loaded but empty list for a chosen hospital means there is nothing to pick, so no
			// dialog opens.
			if (department_list != null && department_list.size() == 0 && name != null && !"".equals(name)) {
				CommonUtils.showToast(getApplicationContext(), "该医院暂时没有合作的科室");
				return;
			}

			if (department_list != null && department_list.size() > 0) {
				department_s = new String[department_list.size()];
				datas = new ArrayList<FormItem>();
				// Entries with an empty name are skipped, so datas can be shorter than
				// department_list; each kept FormItem uses the name as both name and value.
				for (int i = 0; i < department_list.size(); i++) {
					if (null != ((DepartmentInfo) department_list.get(i)).getName().toString() && !"".equals(((DepartmentInfo) department_list.get(i)).getName().toString())) {
						department_s[i] = ((DepartmentInfo) department_list.get(i)).getName().toString();
						department = new FormItem();
						department.setName(((DepartmentInfo) department_list.get(i)).getName());
						department.setValue(((DepartmentInfo) department_list.get(i)).getName());
						datas.add(department);
					}
				}
				// The picked item's text lands in department_tv, which submit later matches back
				// to a department ID by name.
				selectDialog = new CustomDialog(datas, department_tv, RegisterSetHospitalActivity.this, "请选择科室", null, null, false,null);
				selectDialog.showDialog();
			}

			break;
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		case R.id.register_set_hospital_btn_submit:
			// A typed number takes the number path through checkDepartment. Otherwise the text in
			// department_tv is matched by name, and the first matching department's ID replaces
			// hospital.
			String id1 = hospital_id.getText().toString().trim();
			if (!"".equals(id1) && null != id1) {
				checkDepartment();
			} else {
				if (department_list != null && !"".equals(department_tv.getText().toString())) {
					for (int i = 0; i < department_list.size(); i++) {
						if (((DepartmentInfo) department_list.get(i)).getName().equals(department_tv.getText().toString())) {
							hospital = ((DepartmentInfo) department_list.get(i)).getId();
							break;
						}
					}
				}
			}
			// Validation compares against the literal labels that showjzyy and showyybh set. In
			// number mode with a number entered, no branch matches, so only the checkDepartment
			// request goes out.
			if (hospital_type.getText().toString().equals("医院编号：") && id1.equals("")) {
				CommonUtils.showToast(getApplicationContext(), "请填写医院编号！");
				return;
			} else if (hospital_type.getText().toString().equals("就诊医院：") && hospital_name_tv.getText().toString().equals("")) {
				CommonUtils.showToast(getApplicationContext(), "请填写就诊医院！");
				return;
			} else if (hospital_type.getText().toString().equals("就诊医院：") && !hospital_name_tv.getText().toString().equals("")) {
				// A department is required only when the hospital has departments; with a null or
				// empty list the hospital is submitted as is.
				if ("".equals(department_tv.getText().toString()) && null != department_list && department_list.size() > 0) {
					CommonUtils.showToast(getApplicationContext(), "请选择科室！");
					return;
				}
				setUserDepartment();
			}
			break;
		default:
			break;
		}
	}

	List departments;

	/**
	 * 加载数据，设置控件
	 */
	private Runnable loadDepartmentsTask = new HospitalListLoader(this);

	String hospitalId = null;
	Handler handler = new ActivityHandler(this);
	private Runnable checkDepartmentTask = new DoctorSubmitTask(this);

	private Runnable pendingTask = new DoctorListLoader(this);

	String handlerurl3 = null;
	List requestParams;

	/**
	 * 将用户所在科室信息提交服务器
	 */
	private Runnable setDepartmentTask = new ProjectDepartmentLoader(this);

	/**
	 * 检查用户所填科室是否两个医院也对应
	 */
	private void checkDepartment() {
		// The typed number overwrites hospital and goes only in requestParams as hospitalID; this
		// URL gets no common parameters appended, unlike setUserDepartment.
		handlerurl1 = "http://api.example/User/CheckDepartment/";
		if (HttpUtil.checkNetworkAndToast(this)) {
			CommonUtils.showLoadingDialog(this, R.string.submit_message, false);
			requestParams = ApiConfig.buildCommonParams();
			hospital = hospital_id.getText().toString().trim();
			requestParams.add(new BasicNameValuePair("hospitalID", hospital));
			new Thread(checkDepartmentTask).start();
		}
	}

	/**
	 * 将用户所在科室信息提交服务器
	 */
	final void setUserDepartment() {
		// hospitalID carries whatever hospital holds at this point: the search result's ID, or the
		// matched department's ID if one was picked; doctors is always sent empty.
		handlerurl3 = ApiConfig.appendCommonParams("http://api.example/User/SetUserDepartment/");
		if (HttpUtil.checkNetworkAndToast(this)) {
			CommonUtils.showLoadingDialog(this, R.string.submit_message, false);
			requestParams = ApiConfig.buildCommonParams();
			requestParams.add(new BasicNameValuePair("userID", CommonUtils.getUserId((Context) this)));
			requestParams.add(new BasicNameValuePair("doctors", ""));
			requestParams.add(new BasicNameValuePair("hospitalID", hospital));
			new Thread(setDepartmentTask).start();
		}
	}

	/**
	 * 友盟统计分析
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so analytics timing covers only the time this screen is in front.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
