/*
 * Shows a static case history layout. Pressing back starts LoadingInfoActivity with "boolean" set
 * to "1" in the extras; other keys keep the default handling.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class CaseHistoryOneActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout caseOneLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_one);
		initViews();
		setListeners();

	}

	private void initViews() {
		caseOneLine = (LinearLayout) findViewById(R.id.case_one_line);
	}

	private void setListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for back consumes the key, so the default back handling, which would
		// finish this activity, does not run.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this.getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below for the analytics agent's session tracking.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
