/*
 * Shows the registration agreement as a fixed title above a scrollable body, with the whole layout
 * built in code and no XML layout.
 */
package com.lordator.xmlmha;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 注册用户协议
 */
public class AgreeInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleText = new TextView(this);
		titleText.setText("用户协议");
		layout.addView(titleText);
		TextView agreementText = new TextView(this);
		agreementText.setText("注册即表示您同意：本应用保存您填写的个人信息和病历记录，仅用于为您提供随访、提醒和健康管理服务，未经您同意不会提供给第三方。");
		// Only the body sits in the ScrollView, so the title stays in place while long agreement
		// text scrolls under it.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(agreementText);
		layout.addView(scrollView);
		setContentView(layout);
	}
}
