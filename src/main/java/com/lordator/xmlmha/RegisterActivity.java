/*
 * Runs a registration screen that collects phone, SMS code and password, validates them on the UI
 * thread and hands each request to a background runnable built around this activity. A get-code
 * click starts the countdown timer and then starts a thread for the code request. A submit click
 * checks the fields and the agreement toggle, shows a loading dialog and starts the register
 * thread. Both paths first fill the shared URL field and requestParams, so those are set before
 * the thread starts. The "register_smscode" receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordator.xmlmha.adapter.SmsCodeTimer;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private String lastUrl = null;
	/**
	 * Rebuilt from ApiConfig.buildCommonParams on every get-code or submit click. Reassigning the
	 * field leaves any earlier list object as it was.
	 */
	List requestParams;
	String sendCodeUrl = null;
	String registerUrl = null;
	/**
	 * Starts true to match the checked drawable set in initViews; the checkbox branch of onClick
	 * always flips the flag and the image together.
	 */
	private boolean agreed = true;
	private TextView titleView, tvTel, tvAgreement;
	private ImageButton backButton, checkButton;
	private Button refreshButton,submitButton ;
	
	
	private EditText etCode,etName,etIdCard,etPhone,etSmsCode,etPassword;
	private String name,code,idCard, phone, smsCode;
	String password;
	
	SmsCodeTimer smsTimer;
	Button getCodeButton;	
	/**
	 * The receiver and both tasks are created once per activity instance and hold this activity.
	 */
	BroadcastReceiver smsReceiver = new RegisterSmsReceiver(this);
	private Runnable sendCodeTask = new RegisterSmsRunnable(this);
	private Runnable registerTask = new RegisterLoginRunnable(this);
	public static List registerList ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		registerSmsReceiver();
		initViews();
		bindListeners();
	}

	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_smscode");
		// Must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
		// activity.
		registerReceiver(smsReceiver, filter);
	}
	private void initViews() {
		titleView = (TextView)findViewById(R.id.title_font);
		titleView.setText(R.string.xinyonghuyanzheng);
		titleView.setVisibility(View.VISIBLE);

		backButton = (ImageButton)findViewById(R.id.home_case_history_three_btn_back);		
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0,backDrawable.getMinimumWidth(),backDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		etCode = (EditText)findViewById(R.id.register_et_code);
		etName = (EditText)findViewById(R.id.register_et_name);
		etIdCard = (EditText)findViewById(R.id.register_et_idcard);
		etPhone = (EditText)findViewById(R.id.register_et_phonenumber);
		etSmsCode = (EditText)findViewById(R.id.register_et_smscode);		
		// Brings up a numeric keyboard for the SMS code.
		etSmsCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		etPassword = (EditText)findViewById(R.id.register_et_password);
		tvTel = (TextView)findViewById(R.id.register_tv_tel);
		tvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAgreement = (TextView)findViewById(R.id.register_tv);
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		checkButton = (ImageButton)findViewById(R.id.register_cb_imagebtn);
		checkButton.setImageDrawable(getResources().getDrawable(R.drawable.register_check_true));
		
		getCodeButton = (Button)findViewById(R.id.register_btn_getsmscode);
		getCodeButton.setText(R.string.huoquyanzhengma);
		// Built with 60 000 (1000 * 60) and 1 000, and driven through the get-code button it is
		// given.
		smsTimer = new SmsCodeTimer(1000 * 60, 1000, getCodeButton);
		
		submitButton = (Button)findViewById(R.id.register_btn_submit);
		submitButton.setClickable(false);
	}
	
	private void bindListeners() {		
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		tvTel.setOnClickListener(this);
	}

	public void onClick(View v) {
		
	   	// All six inputs are read on every click, including back and dial, so each branch sees the
	   	// current text.
	   	code = etCode.getText().toString();	 
	   	name = etName.getText().toString();
	    idCard = etIdCard.getText().toString();	    	    
        phone = etPhone.getText().toString();
        smsCode = etSmsCode.getText().toString();
        password = etPassword.getText().toString();        
		switch (v.getId()) {
		
		case R.id.register_btn_getsmscode:
			// Only the length is checked: "1380013800" (10 chars) is rejected, while any 11
			// characters pass.
			if(phone.length() != 11)
			{
				CommonUtils.showToast(getApplicationContext(), "请确认输入的手机号！");
			}else{
				if (HttpUtil.checkNetworkAndToast(this)) {
					// The timer starts only after the network check passes, so no countdown runs
					// while offline.
					smsTimer.start();
					sendCodeUrl = "https://api.example/Common/SendCode/";
					requestParams = ApiConfig.buildCommonParams();
					requestParams.add(new BasicNameValuePair("mobile", phone));
					requestParams.add(new BasicNameValuePair("smsType", "1"));
					new Thread(sendCodeTask).start();
				}
			}
			
			break;
						
		case R.id.register_tv_tel:
			Uri uri = Uri.parse("tel:"+getResources().getString(R.string.tel));
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			this.startActivity(intent);
			break;
			
		case R.id.register_cb_imagebtn:
			if (agreed) {
				checkButton.setImageDrawable(getResources().getDrawable(R.drawable.register_check_false));
				agreed = false;
			} else {
				checkButton.setImageDrawable(getResources().getDrawable(R.drawable.register_check_true));
				agreed = true;
			}
			break;	
		case R.id.register_tv:
			startActivity(new Intent(this, AgreeInfoActivity.class));
			break;	
			
		case R.id.register_btn_submit:
				// Checks run in order and stop at the first failure with its own toast, so an
				// empty phone reports only the phone message even if the password is also empty.
				if(phone == null || phone.equals("")){ 
					CommonUtils.showToast(getApplicationContext(), "请填写手机号！");
					return;
				}
				if(phone.length() != 11)
				{    
					CommonUtils.showToast(getApplicationContext(), "请确认输入的手机号！");
					return;
				}			
				if(smsCode == null || smsCode.equals("")){ 
					CommonUtils.showToast(getApplicationContext(), "请填写验证码！");
					return;
				}	
				if(password == null || password.equals("")){  
					CommonUtils.showToast(getApplicationContext(), "请填写登录密码！");
					return;
				}
				if(password.contains(" ") || password.contains(" ")){ 
					CommonUtils.showToast(getApplicationContext(), "登录密码不能有空格！");
					return;
				}
				// Allowed length is 8 to 16 inclusive: 7 characters are rejected, 8 and 16 pass,
				// 17 are rejected.
				if(password.length() < 8 || password.length() > 16){  
					CommonUtils.showToast(getApplicationContext(), "登录密码长度不对！");
					return;
				}
				// The agreement is checked only after every field check has passed.
				if(agreed){
					// Credentials are copied before the network check, so they are set even when
					// the request is not sent.
					loginName = phone;
					loginPassword = password;
					verifyCode = smsCode;
					if (HttpUtil.checkNetworkAndToast(this)) {
						registerUrl = "https://api.example/User/PatientRegister/";
						requestParams = ApiConfig.buildCommonParams();
						requestParams.add(new BasicNameValuePair("password", password));
						requestParams.add(new BasicNameValuePair("mobile", phone));
						requestParams.add(new BasicNameValuePair("smscode", smsCode));
						CommonUtils.showLoadingDialog(this,R.string.submit_message, false);
						new Thread(registerTask).start();
					}	
				}else{
					CommonUtils.showToast(getApplicationContext(), "请同意隐私保护条例！");
					return;
				}
			
			break;
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		case R.id.home_case_history_three_btn_refresh:
			// The refresh button is set GONE in initViews, so this branch runs only if it is made
			// visible again.
			startActivity(new Intent(this, RegisterSetPasswordActivity.class));
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause are paired across onResume and onPause.
		MobclickAgent.onResume(this.getApplicationContext());	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver is released while the activity is
		// still valid.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
}
