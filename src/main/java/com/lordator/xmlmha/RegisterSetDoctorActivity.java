/*
 * Runs a screen where the user types attending doctor names and either submits them or skips. A
 * "none" row toggles a checkbox and clears the doctor list's selection. Submit and skip both fill
 * the shared url and params fields, show a loading dialog and start setDoctorTask on a new thread.
 * Submit requires non-empty trimmed text, while skip sends a null doctors value. A receiver for
 * "register_set_doctor_data" is registered in onCreate and unregistered in onDestroy.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.adapter.SelectDoctorAdapter;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterSetDoctorActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView;
	String url = null;
	List params;
	private Button submitButton,skipButton;
	private ImageButton backButton;	
	CheckBox checkBox;
	BroadcastReceiver doctorDataReceiver = new RegisterSetDoctorReceiver(this);
	/**
	 * setDoctorTask is the task that submit and skip start; loginTask is not started anywhere in
	 * this class.
	 */
	private Runnable loginTask = new RegisterSetDoctorDataRunnable(this);
	private Runnable setDoctorTask = new RegisterSetDoctorLoginRunnable(this);
	private Handler uiHandler = new RegisterSetDoctorHandler(this);
	private ListView doctorListView;
	private RelativeLayout noneLayout;
	/**
	 * Must be assigned before bindDoctorAdapter runs, since the adapter is built on it.
	 */
	List doctorList;
	private SelectDoctorAdapter doctorAdapter;
	private EditText doctorEdit;
	String selectedDoctors = null;
	private String doctorNames = "";
	private String loginUrl = null;
	
	/**
	 * Creates a new adapter each time, replacing any previous one on the list view.
	 */
	final void bindDoctorAdapter() {
		doctorAdapter = new SelectDoctorAdapter(this, doctorList);
		doctorListView.setAdapter(doctorAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_doctor);
		registerDataReceiver();
		initViews();
		bindListeners();
	}

	private void registerDataReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_set_doctor_data");
		registerReceiver(doctorDataReceiver, filter);
	}

	private void initViews() {
		// The preferences and editor come from the private "login" store.
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();
		titleView = (TextView)findViewById(R.id.title_font);
		titleView.setText(R.string.shezhiyisheng);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton)findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		skipButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		// Clears the compound drawables so the skip button shows only its text.
		skipButton.setCompoundDrawables(null, null, null, null);
		skipButton.setText(R.string.tiaoguo);
		skipButton.setVisibility(View.VISIBLE);
		
		doctorEdit = (EditText)findViewById(R.id.register_set_doctor_et_doctor);
		submitButton = (Button)findViewById(R.id.register_set_doctor_btn_submit);
		doctorListView = (ListView)findViewById(R.id.register_set_doctor_lv);
		// The list and the "none" row both start hidden.
		doctorListView.setVisibility(View.GONE);
		noneLayout = (RelativeLayout)findViewById(R.id.register_set_doctor_rl_none);
		noneLayout.setVisibility(View.GONE);
		// The checkbox is looked up inside noneLayout, so it belongs to the "none" row.
		checkBox = (CheckBox)noneLayout.findViewById(R.id.register_set_doctor_cb);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		noneLayout.setOnClickListener(this);
		doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.register_set_doctor_rl_none:
				
				// The checked state and the background are always changed together, so the
				// drawable matches isChecked.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
					checkBox.setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
				} else {
					checkBox.setChecked(true);
					checkBox.setBackgroundResource(R.drawable.select_yao_gougou_bg);
					//选中“无”时清除列表中的选择
					for (int i = 0, count = doctorListView.getChildCount(); i < count; i++) {
						SelectDoctorAdapter.getCheckStates().put(i, false);
					}				
					// doctorAdapter is null until bindDoctorAdapter runs, so the refresh is
					// skipped before then.
					if(doctorAdapter!=null){
						refreshAdapter();
					}
				}
				break;
			case R.id.register_set_doctor_btn_submit:
				// Trimmed first, so input of only spaces becomes "" and gets the toast.
				doctorNames = doctorEdit.getText().toString().trim();
				
				if(doctorNames !=null && !"".equals(doctorNames)){
					url = "https://api.example/User/SetUserDepartment/";
					if(HttpUtil.checkNetworkAndToast(this)){
						CommonUtils.showLoadingDialog(RegisterSetDoctorActivity.this, R.string.submit_message, false);
						params = ApiConfig.buildCommonParams();
						params.add(new BasicNameValuePair("userID", CommonUtils.getUserId((Context) this)));
						params.add(new BasicNameValuePair("doctors", doctorNames));	
						params.add(new BasicNameValuePair("hospitalID", hospital));
						new Thread(setDoctorTask).start();					    
					}
				}else{
					CommonUtils.showToast(getApplicationContext(), "请填写主治医生姓名！");
					
				}
				
				break;
			case R.id.home_case_history_three_btn_back:
				finish();
				break;
			case R.id.home_case_history_three_btn_refresh:
				url = "https://api.example/User/SetUserDepartment/";
				if(HttpUtil.checkNetworkAndToast(this)){
					CommonUtils.showLoadingDialog(RegisterSetDoctorActivity.this, R.string.submit_message, false);
					params = ApiConfig.buildCommonParams();
					params.add(new BasicNameValuePair("userID", CommonUtils.getUserId((Context) this)));
					// Skip sends the same request as submit, but with doctors set to null.
					params.add(new BasicNameValuePair("doctors", null));
					params.add(new BasicNameValuePair("hospitalID", hospital));
					new Thread(setDoctorTask).start();					
				}
				break;
			}
		} catch (Exception e) {
			Log.d("error", "RegisterSetDoctorActivity---onclick"+e.toString());
		}
	}
	
	private void refreshAdapter() {
		doctorAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Runs only when the network check passes: it shows the login dialog, builds params from
	 * loginName and loginPassword and sets loginUrl, but starts no thread itself.
	 */
	final void login() {
		if (HttpUtil.checkNetworkAndToast(this)) {
			CommonUtils.showLoadingDialog(this,R.string.login_message, false);
			params = ApiConfig.buildCommonParams();
			params.add(new BasicNameValuePair("loginname", loginName));
			params.add(new BasicNameValuePair("password", loginPassword));
			params.add(new BasicNameValuePair("loginType", "0"));
			loginUrl = "https://api.example/User/Login/";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());		
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(doctorDataReceiver);
		super.onDestroy();
	}
}
