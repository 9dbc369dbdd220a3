/*
 * Shows a list of reminder-offset labels and returns the selected one to RemindAddActivity. The
 * "tv3" extra seeds selectedOption, or the first label is used when it is empty. The list adapter
 * and item-click listener both receive this activity. Back returns selectedOption under
 * "RemindAddTime" with RESULT_OK.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RemindAddTimeActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	private Button refreshButton;
	private ListView optionList;
	/**
	 * Package-visible and returned on back; initViews sets it before any view exists.
	 */
	String selectedOption;
	private String[] options = { "无", "事件发生时", "15分钟前", "30分钟前", "1小时前", "2小时前",
			"1天前" };
	private Intent intent;
	private String initialRemindTime;

	/**
	 * Builds a new list on each call, holding the same seven labels as options in the same order.
	 * Index 0 is the default selection.
	 */
	final List getOptions() {

		List data = new ArrayList();
		data.add("无");
		data.add("事件发生时");
		data.add("15分钟前");
		data.add("30分钟前");
		data.add("1小时前");
		data.add("2小时前");
		data.add("1天前");

		return data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add_time);

		initViews();
		initListeners();
	}

	private void initViews() {
		intent = getIntent();
		initialRemindTime = intent.getStringExtra("tv3");
		// A non-empty incoming label is kept verbatim, even if it matches none of the seven
		// options.
		if (!(initialRemindTime.equals("") || initialRemindTime == null)) {
			selectedOption = initialRemindTime;
		} else {
			List data = getOptions();

			selectedOption = (String) data.get(0);
		}

		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.shijiantixing);
		titleView.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);

		optionList = (ListView) findViewById(R.id.remind_add_time_lv);
		List data = getOptions();
		// The adapter gets this activity both as context and as a second argument, along with a
		// fresh option list.
		RemindAddTimeAdapter adapter = new RemindAddTimeAdapter(this, this, data);
		optionList.setAdapter(adapter);

		optionList.setOnItemClickListener(new RemindAddTimeItemClickListener(this));
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			Intent intent = new Intent();
			intent.putExtra("RemindAddTime", selectedOption);

			// The back button is the only path that returns the selection to the caller.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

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
