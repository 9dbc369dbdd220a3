/*
 * Runs a self-assessment questionnaire. After a network check it starts a background load, and
 * once question data is in questionStore, buildQuestionViews stacks one hidden page per question
 * into questionContainer and shows the first. nextProgram and previousProgram move between pages,
 * adding or removing the chosen options' integrals in the running sumScore, and commitJudge adds
 * the last page before calling submitJudge. submitJudge maps the total to a score band, builds an
 * XML item string from every page's checked options, stores a CaseRecord locally, and then either
 * hands the upload to a submit thread when online or opens the result page directly. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.AnswerOption;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.JudgeIntegral;
import com.lordator.xmlmha.model.JudgeQuestion;
import com.lordator.xmlmha.model.JudgeRecord;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 自评 答案页面
 */

public class JudgeAnswerActivity extends Activity {

	/**
	 * Holds one child layout per question in question order, so a child index equals both
	 * currentIndex and the matching optionLists index.
	 */
	private RelativeLayout questionContainer;
	/*
	 * 当前显示的问题下标
	 */
	private int currentIndex = 0;

	private TextView titleText;

	private Button nextButton, previousButton, commitButton;

	private Button backButton;

	/**
	 * Registered for the own_judge_data_load_success action in onCreate, and set to null after
	 * unregistering so onDestroy unregisters it at most once.
	 */
	private JudgeDataLoadReceiver dataLoadReceiver;
	// 数据
	private List optionLists;
	/**
	 * Overwritten for each question during buildQuestionViews, so afterwards it holds the last
	 * question's options.
	 */
	List options;// 每道题的答案选项
	List questions;// 试题集合
	/**
	 * Built anew on each submit; its data is the full XML item string, closing tag included.
	 */
	UploadData submitData;
	// 记录
	JudgeRecord questionStore;

	// 试题总分
	int sumScore;

	/**
	 * Starts at 1 and is reset to 1 when previousProgram reaches the first page; previousProgram
	 * raises it by one for each step back onto a page that had a choice.
	 */
	private int pendingCount = 1;
	DataHelper pageTracker;
	Handler uiHandler = new JudgeAnswerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_judge);// 自我评估问题
		// Opened before the network check so onDestroy can close it whether or not the page
		// loaded.
		pageTracker = new DataHelper(this);
		// Without a network, no views are bound and nothing is loaded, which leaves backButton
		// null; onResume checks for that.
		if (HttpUtil.checkNetworkAndToast(this)) {
			// 获取问题容器视图
			questionContainer = (RelativeLayout) findViewById(R.id.answer_question);
			// 获取上一个按钮
			previousButton = (Button) findViewById(R.id.previous_btn);
			// 获取下一个按钮
			nextButton = (Button) findViewById(R.id.next_btn);
			// 获取提交按钮
			commitButton = (Button) findViewById(R.id.commit_btn);
			// 返回按钮
			backButton = (Button) findViewById(R.id.btn_back);
			backButton.setVisibility(View.VISIBLE);
			findViewById(R.id.home_case_history_three_btn_back).setVisibility(
					View.GONE);

			// The receiver is registered before the loading thread starts, so no broadcast from
			// that thread can arrive before registration.
			registerJudgeReceiver();
			loadQuestionData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
		// Guards the offline case, where onCreate never looked the button up.
		if (backButton != null) {
			backButton.setOnClickListener(new JudgeAnswerCloseListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	/**
	 * 创建问题视图
	 */
	final void buildQuestionViews() {
		// Reads questionStore, so it can run only after the load has filled it; optionLists is
		// rebuilt here with one ListView per question, in question order.
		optionLists = new ArrayList();
		LinearLayout.LayoutParams questionLayoutParams;
		/*
		 * 问题集合
		 */
		List questions = questionStore.getQuestions();
		int questionCount = questions.size();
		questionLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 问题序号的布局参数
		LinearLayout.LayoutParams questionNumberParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 问题内容的内边距
		int questionPaddingTop = (int) getResources().getDimension(
				R.dimen.ownjudge_question_padding_top);// 上边距
		int questionPaddingLeft = (int) getResources().getDimension(
				R.dimen.ownjudge_question_padding_left);// 左边距
		int questionPaddingRight = (int) getResources().getDimension(
				R.dimen.ownjudge_question_padding_right);// 右边距
		int questionPaddingBottom = (int) getResources().getDimension(
				R.dimen.ownjudge_question_padding_bottom);// 下边距
		// 问题字体大小
		float questionTextSize = getResources().getDimension(
				R.dimen.own_judge_question_title_size);
		// >>>>>>>fill layout

		JudgeQuestion question;
		String checkType;

		LinearLayout layout;
		LinearLayout row;
		TextView field;

		// Each question becomes a vertical layout holding a title row and an option list, and it
		// is added to questionContainer hidden.
		for (int i = 0; i < questionCount; i++) {
			// 获取当前的问题
			question = (JudgeQuestion) questions.get(i);
			// 获取问题的类型
			checkType = question.getQuestionType();

			layout = new LinearLayout(this);
			row = new LinearLayout(this);

			layout.setOrientation(LinearLayout.VERTICAL);
			row.setOrientation(LinearLayout.HORIZONTAL);

			field = new TextView(this);

			String qTitle = question.getQuestionName();
			// The title shows a blue one-based number prefix, so the third question shows 3,
			// followed by the question name with its first four characters dropped.
			field.setText(Html
					.fromHtml("<font color=\"#3DB0E8\">问题" + (i + 1)
							+ ":</font>&nbsp;"
							+ qTitle.substring(4)));
			field.setTextSize(questionTextSize);
			row.addView(field, questionNumberParams);

			field.setLineSpacing(2.0f, 1.5f);
			row.setPadding(questionPaddingLeft, questionPaddingTop,
					questionPaddingRight, questionPaddingBottom);
			layout.setBackgroundColor(getResources().getColor(R.color.white));
			layout.addView(row, questionLayoutParams);

			ListView lv = new ListView(this);
			lv.setSelector(R.color.question_text_selector);

			// 获取当前问题的答案选项
			options = question.getAnswers();
			// The adapter holds the checked flags and the option list that all scoring and
			// submission code later reads back by position.
			JudgeAnswerAdapter adpater = new JudgeAnswerAdapter(this, this,
					options, checkType);
			// 添加适配器
			lv.setAdapter(adpater);

			// This second selector replaces the one set just after the list was created.
			lv.setSelector(R.color.selector_color);

			lv.setOnItemClickListener(new JudgeAnswerItemClickListener(this,
					checkType, lv));
			layout.addView(lv, questionLayoutParams);
			// Gone掉
			layout.setVisibility(View.GONE);
			// 添加视图到问题视图中
			questionContainer.addView(layout, questionLayoutParams);
			// 每道问题的ListView放到List中，方便提交时循环取每道题的答案
			optionLists.add(lv);
		}
		// <<<<<<fill layout

		if (questions != null) {
			// The title starts at 1 of the total question count.
			titleText = (TextView) findViewById(R.id.title_font);
			titleText.setText("自我评估" + "(" + 1 + "/" + questions.size() + ")");
		}

		// 显示第一个问题
		questionContainer.getChildAt(0).setVisibility(View.VISIBLE);
	}

	/**
	 * 加载问题的数据
	 */
	private void loadQuestionData() {
		// The dialog cannot be cancelled, and it is shown while JudgeDataLoadThread runs off the
		// UI thread.
		CommonUtils.showLoadingDialog(this, R.string.load_data, false);
		Thread dataLoadThread = new JudgeDataLoadThread(this);
		dataLoadThread.start();
	}

	/**
	 * 上一个问题
	 * 
	 * @param v
	 */
	public void previousProgram(View v) {
		// Steps back one page and removes the score nextProgram added when leaving that page.
		// Example: if question 1's choice is worth 2 and question 2's is worth 3, sumScore is 5 on
		// question 3; going back to question 2 subtracts 3, leaving 2.
		if (currentIndex > -1) {
			// 下标减一
			currentIndex--;
			titleText.setText("自我评估" + "(" + (currentIndex + 1) + "/"
					+ questions.size() + ")");

			// 隐藏当前问题视图
			questionContainer.getChildAt(currentIndex + 1).setVisibility(
					View.GONE);
			// 获取上一个问题视图，并显示
			questionContainer.getChildAt(currentIndex).setVisibility(
					View.VISIBLE);
			// On the first page only Next is shown, and pendingCount returns to 1.
			if (currentIndex > 0) {
				previousButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
				commitButton.setVisibility(View.GONE);
				previousButton.setVisibility(View.GONE);
				pendingCount = 1;
			}
			// currentIndex now points at the page returned to, whose checked options were counted
			// when nextProgram left it.
			ListView listView = (ListView) optionLists.get(currentIndex);

			// The choices are read from the adapter, so options scrolled out of view count too.
			JudgeAnswerAdapter adapter = (JudgeAnswerAdapter) listView.getAdapter();
			int itemCount = adapter.checked.length;
			Boolean check = false;

			for (int j = 0; j < itemCount; j++) {
				if (adapter.checked[j]) {
					int temp = sumScore;
					sumScore = temp
							- ((AnswerOption) adapter.answers.get(j)).getIntegral();

					// A single-choice option counts once and stops the scan; other types may have
					// several checked, and pendingCount rises once for all of them through check.
					if ("单选".equals(adapter.type)) {
						pendingCount++;
						break;
					} else {
						check = true;
					}

				}
			}
			if (check == true) {
				pendingCount++;
			}
		} else {
			currentIndex = 0;
		}
		Log.d("short", "sumScore=" + sumScore);

	}

	/**
	 * @param listView
	 *            对应问题的问题视图
	 * @param mode
	 *            1 累加所选选项的分数 2 只检查是否有选择
	 * @return true存在用户选择 false不存在用户选择
	 */
	private boolean applyChecked(ListView listView, int mode) {
		// The choices are read from the adapter, so options scrolled out of view count too.
		JudgeAnswerAdapter adapter = (JudgeAnswerAdapter) listView.getAdapter();

		// Mode 1 adds every checked option's integral to sumScore; any other mode only reports
		// whether anything is checked. Example: checked options worth 1 and 4 add 5 in mode 1.
		boolean isChecked = false;
		int count = adapter.checked.length;

		for (int j = 0; j < count; j++) {
			if (adapter.checked[j]) {
				if (1 == mode) {
					sumScore += ((AnswerOption) adapter.answers.get(j)).getIntegral();
				}
				isChecked = true;
			}
		}
		return isChecked;
	}

	/**
	 * 下一个问题
	 * 
	 * @param v
	 */
	public void nextProgram(View v) {
		ListView listView = null;
		int count = questionContainer.getChildCount();
		// Moving forward needs a choice on the current page, and that page's integrals are added
		// to sumScore at that moment; a page without a choice shows a toast and stays put.
		if (currentIndex < count - 1) {
			// 判断用户是否选择了当前问题的答案
			listView = (ListView) optionLists.get(currentIndex);
			if (!applyChecked(listView, 1)) {
				CommonUtils.showToastResId(this, R.string.content_emty);
			} else {
				// 如果选择了答案
				currentIndex++;
				previousButton.setVisibility(View.VISIBLE);
				questionContainer.getChildAt(currentIndex - 1)
						.setVisibility(View.GONE);
				questionContainer.getChildAt(currentIndex).setVisibility(
						View.VISIBLE);
				titleText.setText("自我评估" + "(" + (currentIndex + 1) + "/"
						+ questions.size() + ")");
			}
			// 显示提交按钮
			if (currentIndex < questionContainer.getChildCount() - 1) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.GONE);
				commitButton.setVisibility(View.VISIBLE);
			}
		} else {
			currentIndex = questionContainer.getChildCount() - 1;
		}
		Log.d("short", "sumScore=" + sumScore);
	}

	/**
	 * 提交答案
	 * 
	 * @param v
	 */
	public void commitJudge(View v) {
		// 判断最后一个问题是否回答
		if (applyChecked((ListView) optionLists.get(optionLists.size() - 1), 2)) {
			// Mode 2 only checked that the last page has a choice; its integrals are added here
			// because nextProgram never leaves the last page.
			ListView lastListView = (ListView) optionLists.get(optionLists.size() - 1);
			JudgeAnswerAdapter lastAdapter = (JudgeAnswerAdapter) lastListView.getAdapter();
			int itemCount = lastAdapter.checked.length;
			for (int j = 0; j < itemCount; j++) {
				if (lastAdapter.checked[j]) {
					sumScore += ((AnswerOption) lastAdapter.answers.get(j)).getIntegral();
				}
			}
			// At this point sumScore covers every page.
			submitJudge();
		} else {
			CommonUtils.showToastResId(this, R.string.content_emty);
		}
	}

	/**
	 * 提交答案及更新计算结果
	 */
	private void submitJudge() {
		CaseLoader helper = new CaseLoader(this);
		List integralList = questionStore.getIntegrals();
		Intent intent = new Intent();
		int resultSum = sumScore;
		String resultStr = null;
		ListView listView;
		// 模型
		/*
		 * <item id="58B5B863-CB87-4c76-8FE6-41516D0D6189" result="改善中"score="12"
		 * date="点击时期" nextDate="nextpractice">
		 */
		/*
		 * <field>...</field></item>
		 */
		CaseRecord record = new CaseRecord();
		int integralCount = integralList.size();
		// Picks the first band whose inclusive min..max range holds the total; for example, a
		// total of 12 matches a band of 10..15. Only then is the result page set as the target,
		// with score, description and band name. If no band matches, resultStr stays null and the
		// intent gets no target or extras.
		for (int i = 0; i < integralCount; i++) {
			JudgeIntegral integral = (JudgeIntegral) integralList.get(i);
			if (resultSum >= integral.getMinLimit() && resultSum <= integral.getMaxLimit()) {

				intent.setClass(this, JudgeScoreResultActivity.class);
				intent.putExtra("resultScore", resultSum);
				resultStr = integral.getIntegralName();
				intent.putExtra("description", integral.getDescription());
				intent.putExtra("IntegralName", integral.getIntegralName());
				break;
			}
		}

		// Common API parameters plus userID; the data parameter is added only after the upload
		// object is built.
		List nameValuePairs = ApiConfig.buildCommonParams();
		nameValuePairs.add(new BasicNameValuePair("userID", CommonUtils
				.getUserId(this)));
		record.setUserId(CommonUtils.getUserId(this));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// The next practice date is 28 days after today, computed by a string round trip through
		// addDays.
		String nextPractice = addDays(sdf.format(date), 28);
		record.setNextDate(nextPractice);
		StringBuilder grouper = new StringBuilder();

		record.setJudgeId(questionStore.getId());
		record.setResult(resultStr);
		record.setScore(resultSum + "");
		record.setConfigType(BaseActivity.selfAssessmentCase.getId());
		record.setDate(sdf.format(date));
		// The opening item tag carries the judge id, band name, score, today's date and the next
		// date.
		grouper.append("<item id=\"" + questionStore.getId() + "\" result=\""
				+ resultStr + "\" score=\"" + resultSum + "\" date=\""
				+ sdf.format(date) + "\"  nextDate=\"" + nextPractice + "\">");
		List<JudgeQuestion> items = questionStore.getQuestions();
		FieldValue fieldValue;
		List filedValues = new ArrayList();
		JudgeQuestion question;
		List options;
		// Writes one field element per question, pairing question i with optionLists entry i,
		// which depends on both lists sharing the same order.
		for (int i = 0, len = items.size(); i < len; i++) {
			fieldValue = new FieldValue();
			question = items.get(i);
			options = question.getAnswers();

			listView = (ListView) optionLists.get(i);

			int optionSize = options.size();
			grouper.append("<field ");
			String itemResult = question.getId();
			String itemResultText = question.getQuestionName();
			grouper.append("id=\"" + itemResult + "\"");
			grouper.append(" title=\"" + itemResultText + "\">");
			StringBuilder fieldValueStr = new StringBuilder();
			fieldValue.setFieldId(itemResult);
			fieldValue.setName(itemResultText);
			// 获取选择的选项
			JudgeAnswerAdapter adapter = (JudgeAnswerAdapter) listView.getAdapter();
			AnswerOption option;

			// Every option is read from the adapter's choices by its own position, so options
			// scrolled out of view are written too.
			for (int j = 0; j < optionSize; j++) {
				if (adapter.checked[j]) {
					option = (AnswerOption) options.get(j);
					// A single choice is written alone with no trailing comma; other types write
					// "id^text," per checked option, leaving a trailing comma.
					if ("单选".equals(adapter.type)) {
						fieldValueStr.append(option.getId() + "^" + option.getAnswerText());
						break;
					}

					fieldValueStr.append((option.getId() + "^" + option.getAnswerText()) + ",");
				}

			}
			fieldValue.setValue(fieldValueStr.toString());
			filedValues.add(fieldValue);
			grouper.append(fieldValueStr.toString() + "</field>");
		}
		// The local record stores the string before the closing item tag is appended; only the
		// upload data includes that tag.
		record.setContent(grouper.toString());
		grouper.append("</item>");
		Log.d("short", grouper.toString());
		// The upload wrapper gets a fresh id, the current time for both timestamps, the user and
		// project, and data type A.
		submitData = new UploadData();
		submitData.setId(CommonUtils.randomUuid());
		submitData.setCreateDate(BaseActivity.getCurrentTime());
		submitData.setUpdateDate(BaseActivity.getCurrentTime());
		submitData.setUserId(CommonUtils.getUserId(this));
		submitData.setData(grouper.toString());
		submitData.setConfigType(BaseActivity.selfAssessmentCase.getId());
		submitData.setProjectId(CommonUtils.getUserAttribute(this,
				"projectId"));
		submitData.setDataType("A");
		nameValuePairs.add(new BasicNameValuePair("data", CommonUtils
				.recordToJson(submitData)));
		record.setId(CommonUtils.randomUuid());
		record.setCreateTime(BaseActivity.getCurrentTime());
		record.setDataType("A");
		record.setProjectId(CommonUtils.getUserAttribute(this,
				"projectId"));
		// The record is inserted locally before any network attempt, so it exists whether or not
		// the upload runs.
		helper.insert(record);

		CommonUtils.showLoadingDialog(this, R.string.load_data, false);
		// Online, the submit thread receives the parameters and the result intent; offline, a
		// toast says the data is kept locally and the result page opens at once.
		if (HttpUtil.checkNetworkAndToast(this)) {
			Thread submitThread = new JudgeSubmitThread(this, nameValuePairs,
					intent);
			submitThread.start();
		} else {
			CommonUtils.showToast(this, "当前无网络，数据保存到本地");
			CommonUtils.dismissDialog(this);
			startActivity(intent);
			finish();
		}
	}

	private void registerJudgeReceiver() {
		dataLoadReceiver = new JudgeDataLoadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("own_judge_data_load_success");
		registerReceiver(dataLoadReceiver, filter);
	}

	/**
	 * Parses a yyyy-MM-dd string and adds n days through Calendar, so month and year roll over;
	 * any parse failure is swallowed and null is returned.
	 */
	public String addDays(String date, int n) {
		String nextPractice = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));
			c.add(Calendar.DATE, n);
			nextPractice = sdf.format(c.getTime());
		} catch (Exception ex) {

		}
		return nextPractice;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate, then unregisters the receiver only if it was
		// registered.
		pageTracker.close();
		if (dataLoadReceiver != null) {
			unregisterReceiver(dataLoadReceiver);
			dataLoadReceiver = null;
		}
	}
}
