/*
 * Resets a forgotten password in two steps through one click handler: the send-code button asks
 * the server to text a code to the phone, and the reset button submits phone, code and new
 * password. Each step validates input, checks the network, fills requestParams and its URL field,
 * then runs its runnable on a new thread; both runnables are created with this activity. smsTimer
 * counts down on the send-code button, and analytics sessions are paired in onResume and onPause.
 */
package com.lordator.xmlmha;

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

public class ForgetPasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton backButton;
	private Button refreshButton;
	private TextView titleView;

	private Button sendCodeButton;
	private Button resetButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText newPasswordEdit;

	String sendCodeUrl = null;
	String resetUrl = null;
	List requestParams;
	private SmsCodeTimer smsTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.wangjimima);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) this
				.findViewById(R.id.home_case_history_three_btn_back);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		sendCodeButton = (Button) findViewById(R.id.forget_password_btn_hqyzm);
		// Counts down 60000 ms in 1000 ms steps on the send-code button.
		smsTimer = new SmsCodeTimer(60000, 1000, sendCodeButton);
		resetButton = (Button) findViewById(R.id.forget_password_btn_xgmm);
		phoneEdit = (EditText) findViewById(R.id.forget_password_et_phonenumber);
		codeEdit = (EditText) findViewById(R.id.forget_password_et_yzm);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		newPasswordEdit = (EditText) findViewById(R.id.forget_password_et_newmm);
	}

	private void bindListeners() {
		backButton.setOnClickListener(ForgetPasswordActivity.this);
		sendCodeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	private String phone;
	private String newPassword;
	private String code;

	@Override
	public void onClick(View v) {
		// All three inputs are read and trimmed on every click, so leading and trailing spaces
		// never reach the checks below and only inner spaces can fail the space test.
		phone = phoneEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.forget_password_btn_hqyzm:
			if (phone == null || phone.equals("")) {
				CommonUtils.showToast(getApplicationContext(), "请填写手机号！");
				break;
			}
			// Only the length is checked, so any 11-character entry passes.
			if (phone.length() != 11) {
				CommonUtils.showToast(getApplicationContext(), "请确认输入的手机号！");
				break;
			}
			if (!HttpUtil.checkNetworkAndToast(this))
				break;
			// The countdown starts before the request thread, whatever the request's outcome.
			smsTimer.start();
			sendCodeUrl = "http://api.example/Common/SendCode/";
			// Each request gets a fresh list from buildCommonParams, replacing the one a previous
			// click left in requestParams.
			requestParams = ApiConfig.buildCommonParams();
			requestParams.add(new BasicNameValuePair("mobile", phone));
			requestParams.add(new BasicNameValuePair("smsType", "2"));
			new Thread(sendCodeRunnable).start();
			break;
		case R.id.forget_password_btn_xgmm:
			if (phone == null || phone.equals("")) {
				CommonUtils.showToast(getApplicationContext(), "请填写手机号！");
				break;
			}
			if (code == null || code.equals("")) {
				CommonUtils.showToast(getApplicationContext(), "请填写验证码！");
				break;
			}
			if (newPassword == null || newPassword.equals("")) {
				CommonUtils.showToast(getApplicationContext(), "请填写新密码！");
				break;
			}
			if (newPassword.contains(" ") || newPassword.contains(" ")) {
				CommonUtils.showToast(getApplicationContext(), "新密码不能有空格！");
				break;
			}
			if (phone.length() != 11) {
				CommonUtils.showToast(getApplicationContext(), "请确认输入的手机号！");
				break;
			}
			// Length must be 8 to 16 inclusive: "abcd1234" passes, while a 7 or 17 character
			// password fails.
			if (newPassword.length() < 8 || newPassword.length() > 16) {
				CommonUtils.showToast(getApplicationContext(), "新密码长度不对！");
				break;
			}
			if (!HttpUtil.checkNetworkAndToast(this))
				break;
			resetUrl = "http://api.example/User/ForgetPassword/";
			requestParams = ApiConfig.buildCommonParams();
			requestParams.add(new BasicNameValuePair("mobile", phone));
			requestParams.add(new BasicNameValuePair("password", newPassword));
			requestParams.add(new BasicNameValuePair("code", code));
			requestParams.add(new BasicNameValuePair("loginType", "0"));
			// The loading dialog is shown before the thread starts, and this method never closes
			// it.
			CommonUtils.showLoadingDialog(this, R.string.submit_message, false);
			new Thread(resetRunnable).start();
			break;
		case R.id.home_case_history_three_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Built when the activity is constructed; each click starts the same runnable instance on a
	 * new thread.
	 */
	private Runnable sendCodeRunnable = new SendCodeRunnable(this);
	private Runnable resetRunnable=new ResetPasswordRunnable(this);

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
}
