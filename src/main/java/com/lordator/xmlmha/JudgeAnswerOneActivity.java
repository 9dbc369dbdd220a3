/*
 * Shows a two-option self-assessment question whose views are bound in restoreSessionState. Before
 * that binding, the current record's field values are copied into static CommonUtils fields keyed
 * by fixed field ids. When CommonUtils.isReloading is set, restoreChoice then highlights the
 * option matching the stored answer. bindListeners must run last because it uses the bound views,
 * and it hands every click to a separate listener class built with this activity.
 */
package com.lordator.xmlmha;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.HashMap;

/**
 * 自评 答案页面 单项选择
 */
public class JudgeAnswerOneActivity extends BaseActivity {

	CaseRecord caseRecord;
	private TextView titleText;
	private ImageButton backImageButton;
	private Button nextQuestionButton;

	RelativeLayout optionOneLayout;
	RelativeLayout optionTwoLayout;
	ImageView checkOneImage, checkTwoImage;
	boolean answered = false;
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set and the views are bound before BaseActivity's onCreate runs.
		setContentView(R.layout.judge_answer_one_layout);
		CommonUtils.addActivity(this);
		// Read from a shared static field; when it is null, no stored values are restored.
		caseRecord = BaseActivity.currentRecord;
		restoreSessionState();
		if (CommonUtils.isReloading) {
			// restoreChoice uses the views bound by restoreSessionState, so it must follow that
			// call.
			restoreChoice();
		}
		bindListeners();
		super.onCreate(savedInstanceState);
	}

	private void restoreChoice() {
		// A stored 是 highlights option one with the blue check box; any other value highlights
		// option two and sets the shared value to 否. Both branches mark the question as answered.
		if (CommonUtils.serverUrl.equals("是")) {
			answered = true;
			optionOneLayout
					.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
			optionTwoLayout
					.setBackgroundResource(R.drawable.judgeanswer_bgtwo);
			checkOneImage
					.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			checkTwoImage.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
			CommonUtils.serverUrl = "是";
		} else {
			answered = true;
			optionTwoLayout
					.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
			optionOneLayout
					.setBackgroundResource(R.drawable.judgeanswer_bgone);
			checkTwoImage
					.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			checkOneImage.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
			CommonUtils.serverUrl = "否";
		}
	}

	private void restoreSessionState() {
		// 加载session state
		HashMap cases = null;
		// Each lookup copies a value only when it is non-empty, so absent or empty fields leave
		// the shared static state as it was.
		if (caseRecord != null) {
			cases = CommonUtils.toFieldMap(caseRecord.getFieldValues());
		}
		FieldValue fieldValue = null;
		String[] arrays = null;
		if (cases != null) {
			fieldValue = (FieldValue) cases.get("63ae1dc1-1870-4a1a-bbe0-5d1af367d514");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				CommonUtils.serverUrl = fieldValue.getValue();
			}
			fieldValue = (FieldValue) cases.get("0b461b59-041d-49e3-9a44-146be2f67ed8");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				// Comma-separated values replace the list contents; for example, a,b yields two
				// entries.
				arrays = fieldValue.getValue().split(",");
				CommonUtils.dataList.clear();
				for (String element : arrays) {
					CommonUtils.dataList.add(element);
				}
			}
			fieldValue = (FieldValue) cases.get("93fd24de-b83c-470f-96ce-3ea4440a73a3");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				arrays = fieldValue.getValue().split(",");
				CommonUtils.selectedItems.clear();
				for (String element : arrays) {
					CommonUtils.selectedItems.add(element);
				}
			}
			fieldValue = (FieldValue) cases.get("b0d1619d-7911-4077-9777-7f6ce7cba68a");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				CommonUtils.searchKeyword = fieldValue.getValue();
			}
			fieldValue = (FieldValue) cases.get("a6c7bfd9-f29c-4b7f-a61d-8c016bbc14a8");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				CommonUtils.caseId = fieldValue.getValue();
			}
			fieldValue = (FieldValue) cases.get("186ce433-b416-44f2-8688-a783d25f3b34");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				arrays = fieldValue.getValue().split(",");
				CommonUtils.itemIds.clear();
				for (String element : arrays) {
					CommonUtils.itemIds.add(element);
				}
			}
			fieldValue = (FieldValue) cases.get("08822d96-d387-4b1b-adb7-819419e0523f");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				CommonUtils.resultText = fieldValue.getValue();
			}
			fieldValue = (FieldValue) cases.get("7d5a9471-f4f3-4a39-bad0-562f5aa28dfe");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				CommonUtils.scoreText = fieldValue.getValue();
			}
			fieldValue = (FieldValue) cases.get("d49ca4f7-1f51-4730-a7ae-993ba3fa3937");
			if (fieldValue != null && fieldValue.getValue() != null
					&& !"".equals(fieldValue.getValue())) {
				CommonUtils.dateText = fieldValue.getValue();
			}
		}

		// View binding happens here, after the restore, whether or not a record existed.
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText("自我评估");
		titleText.setVisibility(View.VISIBLE);
		// 获取返回按钮
		backImageButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		backImageButton.setVisibility(View.VISIBLE);

		// 获取下一个问题按钮
		nextQuestionButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// The refresh button is reused as Next, with its compound drawables cleared.
		nextQuestionButton.setText("下一题");
		nextQuestionButton.setCompoundDrawables(null, null, null, null);
		nextQuestionButton.setVisibility(View.VISIBLE);

		optionOneLayout = (RelativeLayout) findViewById(R.id.relayout_bg1);
		optionTwoLayout = (RelativeLayout) findViewById(R.id.relayout_bg2);
		checkOneImage = (ImageView) findViewById(R.id.gougou);
		checkTwoImage = (ImageView) findViewById(R.id.gougou2);

	}

	private void bindListeners() {

		backImageButton.setOnClickListener(new JudgeAnswerOneCloseListener(this));

		nextQuestionButton.setOnClickListener(new JudgeAnswerOneNextListener(this));

		// 选项一
		optionOneLayout.setOnClickListener(new JudgeAnswerOneYesListener(this));

		// 选项二
		optionTwoLayout.setOnClickListener(new JudgeAnswerOneNoListener(this));

	}

}
