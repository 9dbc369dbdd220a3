/*
 * onCreate copies diaryCase into caseRecord and takes its groups as entries, then sets up the
 * title, back and add buttons, whose listeners are given this activity. loadEntries runs from
 * onStart, so the records are queried again every time the screen becomes visible. CaseLoader
 * returns the records for the case id and start date, and only contents whose config type equals
 * the case id are kept. For a case of type "line", those contents and the case's start and end
 * dates go to drawLine.
 */
package com.lordator.xmlmha;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.db.CaseLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for the case in diaryCase. It shows the case's records and draws a line chart
 * for cases of type "line".
 */
public class CaseHistoryFiveActivity extends BaseActivity {

	private TextView titleView;
	private ImageButton backButton;
	private Button addButton;

	private CaseHistory caseRecord;
	private LinearLayout lineLayout;

	/**
	 * Holds the case's groups, and is assigned only when diaryCase was non-null in onCreate.
	 */
	List entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_five);

		// When diaryCase is null, caseRecord stays null and loadEntries in onStart will throw
		// on caseRecord.getId().
		if (null != diaryCase) {
			caseRecord = diaryCase;
			entries = caseRecord.getGroups();
		}

		lineLayout = (LinearLayout) findViewById(R.id.line_layout);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.riji);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableBack = getResources().getDrawable(R.drawable.back);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
				drawableBack.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);

		addButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawableAdd = getResources().getDrawable(R.drawable.add);
		drawableAdd.setBounds(0, 0, drawableAdd.getMinimumWidth(),
				drawableAdd.getMinimumHeight());
		addButton.setCompoundDrawables(drawableAdd, null, null, null);
		addButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first one, so records added meanwhile are picked up
		// when the user returns.
		loadEntries();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new FinishClickListener(this));
		addButton.setOnClickListener(new AddOneClickListener(this));
	}

	private void loadEntries() {

		CaseLoader caseLoader = new CaseLoader(this);
		// The lookup is keyed by the case id and its start date. The list is then filtered again
		// by config type below.
		List caseList = caseLoader.queryRecords(caseRecord.getId(),
				caseRecord.getStartDate(), this);

		CaseHistory caseHistory = diaryCase;
		List values = new ArrayList();
		String caseHistId = caseHistory.getId();
		int recordsSize = caseList.size();
		// Records keep their query order. With config types X, Y, X and case id X, values gets the
		// first and third contents.
		for (int sz = 0; sz < recordsSize; sz++) {
			if (caseHistId.equals(((CaseRecord) caseList.get(sz)).getConfigType())) {
				values.add(((CaseRecord) caseList.get(sz)).getContent());
			}
		}
		// Fill-parent in both directions, handed to drawLine for the chart view.
		android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		String startDate = caseHistory.getStartDate();
		String endDate = caseHistory.getEndDate();

		// For any type other than "line", values is collected but nothing is drawn.
		if ("line".equals(caseHistory.getType())) {
			drawLine(startDate, endDate, values, linearParams);
		}
	}

	private void drawLine(String startDate, String endDate, List values,
			LinearLayout.LayoutParams params) {
		// dataList starts with one empty inner list, and endDate is split on commas, so "a,b"
		// yields two parts.
		List dataList = new ArrayList();
		List dateList = new ArrayList();
		dataList.add(new ArrayList());
		String dates[] = endDate.split(",");

	}
}
