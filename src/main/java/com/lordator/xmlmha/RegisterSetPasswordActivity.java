/*
 * Collects the user's real name and sends it to the set-user-info endpoint on a background thread,
 * together with the user ID and common request parameters. onClick validates the name, checks the
 * network, then fills handlerurl and pendingExtra. It shows a loading dialog before starting
 * setUserInfoTask, a Runnable constructed with this activity.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
 * 用户信息设置
 */
public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleFont;
	private ImageButton back;
	private Button registerSetPasswordBtnRefresh, submit;
	private EditText name, idcard;
	private String name_et = null;// 姓名
	private String idcard_et = null;// 身份证

	/**
	 * 提交参数
	 */
	String handlerurl = null;
	String requestParams = null;
	String pendingName;
	String pendingValue;
	String pendingCode;
	List pendingExtra;
	String pendingOther;

	/**
	 * 提交认证
	 */
	private Runnable setUserInfoTask= new PasswordSubmitTask(this);

	private Runnable pendingTask = new PasswordLoginTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_set_password);// 设置界面资源

		// findViewById
		findViews();
		setListener();
	}
	private void findViews(){
		// 导航条控件
		titleFont = (TextView) findViewById(R.id.title_font);
		titleFont.setText(R.string.yonhuxinxishezhi);
		titleFont.setVisibility(View.VISIBLE);

		back = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable d_1 = getResources().getDrawable(R.drawable.back);
		d_1.setBounds(0, 0, d_1.getMinimumWidth(), d_1.getMinimumHeight());
		back.setVisibility(View.VISIBLE);

		registerSetPasswordBtnRefresh = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// The top-right button has its drawables cleared and is relabelled with R.string.tiaoguo,
		// then hidden, so it never shows here.
		registerSetPasswordBtnRefresh.setCompoundDrawables(null, null, null, null);
		registerSetPasswordBtnRefresh.setText(R.string.tiaoguo);
		registerSetPasswordBtnRefresh.setVisibility(View.GONE);
		
		submit = (Button) findViewById(R.id.register_set_password_btn_submit);
		name = (EditText) findViewById(R.id.register_set_password_et_name);
		idcard = (EditText) findViewById(R.id.register_set_password_et_idcard);
	}
	private void setListener(){
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		// Both fields are read and trimmed on every click, back included, so name_et always holds
		// the latest text when submit runs.
		name_et = name.getText().toString().trim();
		idcard_et = idcard.getText().toString().trim();
		
		switch (id) {
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		case R.id.register_set_password_btn_submit:
			// A name that is empty after trimming, such as three spaces, stops the submit with a
			// toast before any network check.
			if(name_et==null || name_et.equals("")){
				CommonUtils.showToast(getApplicationContext(), "请填写姓名！");
				return;
			}
			
			// If the network check fails, nothing is sent and no dialog appears. Otherwise the URL
			// and parameter list are filled before the thread starts.
			if (HttpUtil.checkNetworkAndToast(this)) {
				handlerurl = ApiConfig.appendCommonParams("http://api.example/User/SetUserInfo/");
				// The list starts from the common parameters and gains userid and realname; the
				// URL also carries the common parameters appended.
				pendingExtra = ApiConfig.buildCommonParams();
				pendingExtra.add(new BasicNameValuePair("userid", CommonUtils.getUserId((Context) this)));
				pendingExtra.add(new BasicNameValuePair("realname", name_et));
				// The loading dialog is shown before the thread starts, so it is already up while
				// the request runs.
				CommonUtils.showLoadingDialog(this, R.string.submit_message, false);
				new Thread(setUserInfoTask).start();
			}
			
			break;
		case R.id.home_case_history_three_btn_refresh:
			Intent intent = new Intent(RegisterSetPasswordActivity.this, RegisterSetHospitalActivity.class);
			startActivity(intent);
			break;
		default:
			break;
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
