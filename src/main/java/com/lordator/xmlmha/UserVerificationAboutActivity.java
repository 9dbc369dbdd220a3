/*
 * About screen showing the app logo and a version line made from the app name. The version comes
 * from the "login" preferences, with versionName as the fallback. Only the back button does
 * anything; the header's extra button is hidden.
 */
package com.lordator.xmlmha;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于
 * 
 */

public class UserVerificationAboutActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView, versionView;
	private Button extraButton;// 头部刷新按钮
	private ImageView iconView;// 关于界面的logo

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_about);

		initViews();// 初始化View
		bindListeners();// 绑定监听器

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// preferences and editor are fields this class does not declare itself.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.guanyu);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		extraButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// Hidden, yet still given this listener; onClick handles only the back id, so it does
		// nothing.
		extraButton.setVisibility(View.GONE);

		iconView = (ImageView) findViewById(R.id.user_verification_about_iv_icon);
		iconView.setImageResource(R.drawable.icon_fin);
		iconView.setVisibility(View.VISIBLE);

		versionView = (TextView) findViewById(R.id.user_verification_about_tv);
		// Uses the stored "versionName" value when present, otherwise the versionName field.
		// Example: a stored "2.1" shows "<app name> V2.1".
		versionView.setText(getResources().getString(R.string.app_name) + " V"
				+ preferences.getString("versionName", versionName));
	}

	/**
	 * 绑定用户操作监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		extraButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

}
