/*
 * Password change form that checks three inputs and, if they pass, posts a set-password request on
 * a background thread. onClick reads phoneInput, codeInput and newPasswordInput into oldPassword,
 * newPassword and confirmPassword. It then runs a chain of checks, each showing a toast and
 * stopping on failure. After the last check it fills url and params, shows a loading dialog and
 * starts submitTask on a new thread. The back button hides the soft keyboard before finishing.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class UserVerificationChangePasswordActivity extends BaseActivity
		implements View.OnClickListener {

	private ImageButton backButton;// 头部返回按钮
	private Button extraButton;// 头部刷新按钮
	private TextView titleView;
	private Button submitButton;// 提交密码按钮
	private EditText phoneInput, codeInput, newPasswordInput;// 输入框

	/**
	 * Filled on every click, including the back button, from phoneInput, codeInput and
	 * newPasswordInput in that order.
	 */
	private String oldPassword, newPassword, confirmPassword;
	/**
	 * Rebuilt on each valid submit, starting from the common parameters.
	 */
	List params;
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initViews();// 初始化View
		bindListeners();// 绑定监听器
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.xiugaimima);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		extraButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		extraButton.setVisibility(View.GONE);

		submitButton = (Button) findViewById(R.id.change_password_btn_tjmm);
		phoneInput = (EditText) findViewById(R.id.change_password_et_phonenumber);
		codeInput = (EditText) findViewById(R.id.change_password_et_yzm);
		newPasswordInput = (EditText) findViewById(R.id.change_password_et_newmm);
	}

	/**
	 * 绑定用户操作监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The first input's text is what gets sent as "oldpassword".
		oldPassword = phoneInput.getText().toString();
		newPassword = codeInput.getText().toString();
		confirmPassword = newPasswordInput.getText().toString();
		// Checks run in this order: old value present; new value present and free of spaces;
		// confirmation present and free of spaces; both 8 to 16 characters; both equal; network
		// available.
		switch (v.getId()) {
		case R.id.change_password_btn_tjmm:
			if (oldPassword != null && !oldPassword.equals("")) {
				if (newPassword != null && !newPassword.equals("")) {
					if (!newPassword.contains(" ")
							&& !newPassword.contains(" ")) {
						if (confirmPassword != null
								&& !confirmPassword.equals("")) {
							if (!confirmPassword.contains(" ")
									&& !confirmPassword.contains(" ")) {
								// The limits are inclusive. Example: "1234567" (7 characters) is
								// rejected, while "12345678" and a 16-character value pass.
								if (newPassword.length() >= 8
										&& newPassword.length() <= 16) {
									if (confirmPassword.length() >= 8
											&& confirmPassword
													.length() <= 16) {
										if (newPassword
												.equals(confirmPassword)) {
											if (HttpUtil
													.checkNetworkAndToast(this)) {
												url = "https://patientapi.example/User/SetPassword/";
												params = ApiConfig
														.buildCommonParams();
												// The project id and user id come from stored user
												// data, not from the form.
												params.add(new BasicNameValuePair(
														"projectid",
														CommonUtils
																.getUserAttribute(
																		this,
																		"projectId")));
												params.add(new BasicNameValuePair(
														"userid",
														CommonUtils
																.getUserId((Context) this)));
												params.add(new BasicNameValuePair(
														"oldpassword",
														oldPassword));
												// confirmPassword equals newPassword at this point,
												// so either value could be sent.
												params.add(new BasicNameValuePair(
														"password",
														confirmPassword));
												CommonUtils
														.showLoadingDialog(
																UserVerificationChangePasswordActivity.this,
																R.string.submit_message,
																false);
												// url and params are set before the thread starts;
												// each submit wraps the same submitTask in a fresh
												// Thread.
												new Thread(submitTask)
														.start();
											}
										} else {
											CommonUtils.showToast(
													getApplicationContext(),
													"两次密码输入不一致！");
										}
									} else {
										CommonUtils
												.showToast(
														getApplicationContext(),
														"确认密码长度不对！");
									}
								} else {
									CommonUtils
											.showToast(
													getApplicationContext(),
													"新密码长度不对！");
								}
							} else {
								CommonUtils.showToast(
										getApplicationContext(),
										"确认密码不能有空格！");
							}
						} else {
							CommonUtils.showToast(
									getApplicationContext(),
									"请输入确认密码！");
						}
					} else {
						CommonUtils.showToast(getApplicationContext(),
								"新密码不能有空格！");
					}
				} else {
					CommonUtils.showToast(getApplicationContext(),
							"请输入新密码！");
				}
			} else {
				CommonUtils.showToast(getApplicationContext(),
						"请输入旧密码！");
			}
			break;
		case R.id.home_case_history_three_btn_back:
			// Hides the keyboard using the focused view's window token before closing the screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		}
	}

	/**
	 * Created with the activity and given a reference to it; one instance is reused for every
	 * submit.
	 */
	private Runnable submitTask = new ChangePasswordRunnable(this);

	/**
	 * Umeng session tracking; onResume and onPause must stay paired.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

}
