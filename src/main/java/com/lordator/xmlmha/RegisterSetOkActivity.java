/*
 * Confirms that account setup finished and offers two ways on. The button opens the home screen,
 * while the back key opens the loading screen rather than closing this one. The message depends on
 * the cooperation field. Only the exact string "false" selects the non-cooperating text; null or
 * any other value selects the other.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用户账户绑定成功
 */
public class RegisterSetOkActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton back;
	private Button home_case_history_three_btn_refresh;
	private Button button;
	private TextView textView;
	private TextView title_font;
	List list_ker;
	String handlerurl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_set_ok);// 设置界面资源
		findViews();
		setListener();
	}

	private void findViews() {
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();

		// 导航条控件
		title_font = (TextView) findViewById(R.id.title_font);
		title_font.setText(R.string.zhanghaoshezhi);
		title_font.setVisibility(View.VISIBLE);

		back = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable d_1 = getResources().getDrawable(R.drawable.back);
		d_1.setBounds(0, 0, d_1.getMinimumWidth(), d_1.getMinimumHeight());
		// The navigation back button is hidden, so the hardware back key handled in onKeyDown is
		// the only way back.
		back.setVisibility(View.GONE);

		home_case_history_three_btn_refresh = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		home_case_history_three_btn_refresh.setVisibility(View.GONE);

		button = (Button) findViewById(R.id.register_set_ok_btn_submit);
		textView = (TextView) findViewById(R.id.register_set_ok_tv);

		// The comparison is case-sensitive, so "False" or "FALSE" shows the register_set_ok_true
		// message.
		if (null != cooperation && "false".equals(cooperation)) {
			textView.setText(R.string.register_set_ok_false);
		} else {
			textView.setText(R.string.register_set_ok_true);
		}

	}

	private void setListener() {

		button.setOnClickListener(this);
	}

	/**
	 * Returning true consumes the back key, so the default handling that would finish this
	 * activity never runs. Instead it starts LoadingInfoActivity with extra "boolean" set to the
	 * string "1". All other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(), LoadingInfoActivity.class);
			Bundle b = new Bundle();
			b.putString("boolean", "1");
			intent.putExtras(b);
			startActivity(intent);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.register_set_ok_btn_submit:
			// Opens HomeActivity without finishing this screen, so it stays on the back stack.
			intent = new Intent(RegisterSetOkActivity.this, HomeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Runnable loadTask= new OkDepartmentLoader(this);
	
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
