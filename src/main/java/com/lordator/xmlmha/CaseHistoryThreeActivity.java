/*
 * Lists the groups of the inherited current case history in a grid using HistoryListAdapter, and
 * HistoryItemClickListener handles item taps. The title is the case name plus the xinxi string,
 * the back button finishes the activity and the refresh button is hidden. initViews runs before
 * the case is checked for null, so a missing case makes its getName call throw; that exception is
 * logged and the activity finishes.
 */
package com.lordator.xmlmha;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CaseHistoryThreeActivity extends BaseActivity implements
		View.OnClickListener {
	// 标题
	private TextView titleText;
	// 后退
	private ImageButton backButton;
	// 刷新
	private Button refreshButton;
	private GridView gridView;
	private CaseHistory caseHistory;
	List historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_three);

		initViews();
		setListeners();

		if (currentCaseHistory != null) {
			this.caseHistory = currentCaseHistory;
			this.historyList = caseHistory.getGroups();
			// An empty group list leaves the grid without an adapter, so the grid shows nothing.
			int size = this.historyList.size();
			gridView = (GridView) findViewById(R.id.home_case_history_three_grid_view);
			if (size != 0) {
				if (size > 0) {
					HistoryListAdapter adapter = new HistoryListAdapter(this,
							this.historyList, this);
					gridView.setAdapter(adapter);
					// A transparent selector means no visible highlight on the pressed or selected
					// item.
					gridView.setSelector(R.color.Transparent);
					gridView.setOnItemClickListener(new HistoryItemClickListener(
							this));
				}
			}
		}
	}

	private void initViews() {
		try {

			titleText = (TextView) findViewById(R.id.title_font);
			titleText.setText(currentCaseHistory.getName() + this.getResources().getString(R.string.xinxi)
					);

			backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);

			backButton.setVisibility(View.VISIBLE);
			refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
			// INVISIBLE hides the button but keeps its space in the layout.
			refreshButton.setVisibility(View.INVISIBLE);

		} catch (Exception e) {
			CommonUtils.logError(CaseHistoryThreeActivity.class, "init", e);
			this.finish();
		}
	}

	private void setListeners() {
		try {
			if (backButton != null) {
				backButton.setOnClickListener(this);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			this.finish();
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
