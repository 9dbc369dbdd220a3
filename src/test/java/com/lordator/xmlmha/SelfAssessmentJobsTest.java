/*
 * Drives the self-assessment questionnaire screens under Robolectric by clicking through them as a
 * user would. Each test then checks the outcome in up to three places: the records the stub server
 * returns from /User/GetData/, the local case database, and the offline sync queue. Every test
 * first logs in with its own mobile number through logInWithProject, which sets userId and the
 * static BaseActivity.selfAssessmentCase that later lookups depend on, so it must run before
 * anything else. The screens pass answers to one another through static CommonUtils fields, which
 * freshAnswers empties before each test. The module list screen is built by hand, and its
 * controller is kept in module so tests can pause and resume it before reading the saved list.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.XmlParser;

@RunWith(RobolectricTestRunner.class)
public class SelfAssessmentJobsTest extends AppHarness {

	/**
	 * Set by logInWithProject to the id the stub server gave at registration; storedRecords and
	 * the local count query by it.
	 */
	private String userId;
	private ActivityController<CaseHistoryThreeInfoActivity> module;

	/** Each test is a fresh start of the app: the answers the screens share are at their first values. */
	@Before
	public void freshAnswers() {
		CommonUtils.serverUrl = CommonUtils.searchKeyword = CommonUtils.caseId = "";
		CommonUtils.resultText = CommonUtils.scoreText = CommonUtils.dateText = "";
		// List.of only wraps the five static lists, so the clear calls empty the app's own lists
		// in place. Static fields outlive a single test, so without this an earlier test's picks
		// could be counted again in the next one.
		for (List<?> answers : List.of(CommonUtils.dataList, CommonUtils.selectedItems, CommonUtils.itemIds,
				CommonUtils.scoreList, CommonUtils.itemList)) {
			answers.clear();
		}
	}

	/**
	 * Takes the longest path: the first answer on step one leads to the finger/toe screen, and the
	 * joint screens pick one swollen and one tender joint. All of it must reach the server as a
	 * single added record and show up as a single local row.
	 */
	@Test
	public void theQuestionnaireChainIsSavedAsOneRecord() throws Exception {
		Activity list = openSelfAssessmentModule("13800000131");
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity one = follow(list);
		assertTrue(one instanceof JudgeAnswerOneActivity);
		click(one, R.id.relayout_bg1);
		Activity fingers = follow(one);
		click(fingers, R.id.r1_layout);
		click(fingers, R.id.jiao_r1_layout);
		click(fingers, R.id.home_case_history_three_btn_refresh);
		Activity three = throughTheBodyScreen(follow(fingers));
		click(three, R.id.relayout_bg1);
		Activity swollen = follow(three);
		click(swollen, R.id.checkBox6_renti2);
		click(swollen, R.id.home_case_history_three_btn_refresh);
		Activity tender = follow(swollen);
		click(tender, R.id.checkBox28_renti2_1);
		click(tender, R.id.home_case_history_three_btn_refresh);
		// Waiting until the last screen finishes lets the save reach the stub server before
		// storedRecords reads it.
		waitFor(() -> tender.isFinishing());

		JSONArray stored = storedRecords();
		assertEquals(1, stored.length());
		String xml = stored.getJSONObject(0).getString("Data");
		// The expected texts must match the app's XML character for character, including the two
		// spaces before unit in the joint-count fields. A change in the app's spacing breaks these
		// checks even when the values are right.
		assertTrue(xml, xml.contains("title=\"手指\" unit=\"\">右1</field>"));
		assertTrue(xml, xml.contains("title=\"足趾\" unit=\"\">右5</field>"));
		assertTrue(xml, xml.contains("title=\"关节肿胀\"  unit=\"\">6</field>"));
		assertTrue(xml, xml.contains("title=\"触痛关节数\"  unit=\"\">1</field>"));
		// The stub server keeps the DataType of the last item sent for a record, so A here means
		// the only save was sent as an add.
		assertEquals("A", stored.getJSONObject(0).getString("DataType"));
		assertEquals(1, new CaseLoader(one).count(userId));
	}

	/**
	 * Guards against double counting. The same foot joint is picked once, the swollen-joint screen
	 * is left with back and opened again, and both swelling totals must still be 1.
	 */
	@Test
	public void reopeningTheSwollenJointsScreenCountsAJointOnce() throws Exception {
		Activity list = openSelfAssessmentModule("13800000136");
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity one = follow(list);
		// relayout_bg2 skips the finger/toe screen that the first test reached with relayout_bg1
		// and goes straight to step two.
		click(one, R.id.relayout_bg2);
		Activity three = throughTheBodyScreen(follow(one));
		click(three, R.id.relayout_bg1);
		Activity swollen = follow(three);
		click(swollen, R.id.checkBox_renti1);
		Activity foot = follow(swollen);
		click(foot, R.id.checkBox1_youjiao5);
		click(foot, R.id.home_case_history_three_btn_refresh);
		// Leaving with back rather than refresh, then reopening through relayout_bg1, is the
		// re-entry that must not add the foot joint a second time.
		click(swollen, R.id.home_case_history_three_btn_back);
		click(three, R.id.relayout_bg1);
		Activity swollenAgain = follow(three);
		click(swollenAgain, R.id.home_case_history_three_btn_refresh);
		Activity tender = follow(swollenAgain);
		click(tender, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> tender.isFinishing());

		String xml = storedRecords().getJSONObject(0).getString("Data");
		assertTrue(xml, xml.contains("title=\"关节肿胀\"  unit=\"\">1</field>"));
		assertTrue(xml, xml.contains("title=\"肿胀关节数\"  unit=\"\">1</field>"));
	}

	@Test
	public void movingOnWithoutAnAnswerIsRefused() throws Exception {
		Activity list = openSelfAssessmentModule("13800000132");
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity one = follow(list);
		// Refresh with nothing chosen must be refused with a toast and start no screen; the same
		// rule is then checked on step two.
		click(one, R.id.home_case_history_three_btn_refresh);
		assertEquals("选项不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(one).getNextStartedActivity());
		click(one, R.id.relayout_bg2);
		Activity two = follow(one);
		// Clears the toast record, so the next assertion can only pass on a toast raised by step
		// two's click and not on the one left from step one.
		ShadowToast.reset();
		click(two, R.id.home_case_history_three_btn_refresh);
		assertEquals("选项不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(two).getNextStartedActivity());
	}

	/**
	 * Saves once, reopens the saved item and saves again without changes, then starts a fresh
	 * assessment. The reopened save must edit the same server record (one record, DataType E),
	 * while the fresh one adds a second.
	 */
	@Test
	public void aSavedAssessmentReopensWithItsAnswers() throws Exception {
		Activity list = openSelfAssessmentModule("13800000133");
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity one = follow(list);
		click(one, R.id.relayout_bg2);
		Activity two = follow(one);
		click(two, R.id.relayout_bg1);
		click(two, R.id.relayout_bg4);
		Activity three = follow(two);
		click(three, R.id.relayout_bg2);
		click(three, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> three.isFinishing());
		assertEquals(1, storedRecords().length());

		// Pausing and resuming the kept controller runs the list screen's resume again; the wait
		// below then holds until its list shows the one saved assessment.
		module.pause().resume();
		ListView saved = list.findViewById(R.id.tab_list);
		waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
		saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
		Activity reopened = follow(list);
		assertTrue(reopened instanceof JudgeAnswerOneActivity);
		// Refresh with nothing clicked gets through here, unlike in
		// movingOnWithoutAnAnswerIsRefused, because the reopened screen already holds the saved
		// answer.
		click(reopened, R.id.home_case_history_three_btn_refresh);
		Activity twoAgain = follow(reopened);
		// relayout_bg4 was clicked in the first pass; it being visible after reopening is how the
		// test sees that step two's answers were restored.
		assertEquals(View.VISIBLE, twoAgain.findViewById(R.id.relayout_bg4).getVisibility());
		click(twoAgain, R.id.home_case_history_three_btn_refresh);
		Activity threeAgain = follow(twoAgain);
		click(threeAgain, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> threeAgain.isFinishing());
		JSONArray stored = storedRecords();
		// Still one record: the stub server's setData finds the row by the ID sent and updates it,
		// so the edit must carry the saved record's ID; an empty ID would make a new row.
		assertEquals(1, stored.length());
		assertEquals("E", stored.getJSONObject(0).getString("DataType"));
		assertTrue(stored.getJSONObject(0).getString("Data").contains("这些不适持续存在吗？\" unit=\"\">否</field>"));

		module.pause().resume();
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity newOne = follow(list);
		click(newOne, R.id.relayout_bg2);
		Activity newTwo = follow(newOne);
		click(newTwo, R.id.relayout_bg2);
		Activity newThree = follow(newTwo);
		click(newThree, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> newThree.isFinishing());
		// A new assessment started from refresh becomes a second record and does not overwrite the
		// edited one.
		assertEquals(2, storedRecords().length());
	}

	/**
	 * With no active network the save stays local. The screen finishes with the success toast, the
	 * server holds nothing, and one sync entry points at the local record and carries the add
	 * payload.
	 */
	@Test
	public void withoutNetworkTheAssessmentIsKeptAndQueued() throws Exception {
		Activity list = openSelfAssessmentModule("13800000135");
		ConnectivityManager net = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the app see itself offline; it is set before the
		// chain starts, so every step runs offline.
		shadowOf(net).setActiveNetworkInfo(null);
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity one = follow(list);
		click(one, R.id.relayout_bg2);
		Activity two = follow(one);
		click(two, R.id.relayout_bg2);
		Activity three = follow(two);
		click(three, R.id.relayout_bg2);
		click(three, R.id.home_case_history_three_btn_refresh);
		// No waitFor here, unlike the online tests: the offline path has already finished by the
		// time the click returns.
		assertTrue(three.isFinishing());
		assertEquals("数据添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedRecords().length());
		CaseRecord kept = (CaseRecord) new CaseLoader(list).queryRecords(BaseActivity.selfAssessmentCase.getId(), null, list).get(0);
		List<SyncRecord> queued = new DataHelper(list).getSyncRecords(1, list);
		assertEquals(1, queued.size());
		// The queue entry is tied to the local record by id, and its data is a JSON array whose
		// first item has the same DataType/Data form the server stores.
		assertEquals(kept.getId(), queued.get(0).getDataId());
		JSONObject sent = new JSONArray(queued.get(0).getData()).getJSONObject(0);
		assertEquals("A", sent.getString("DataType"));
		assertTrue(sent.getString("Data").contains("外周关节受累？\"  unit=\"\">否</field>"));
	}

	/**
	 * Answers the four-question scored self-evaluation with the third option each time. The 8
	 * points and the 重度 (severe) band come from the answer integrals and score ranges the stub
	 * server builds from its seed in the questionnaire reply, so they change if that seed does.
	 */
	@Test
	public void theScoredSelfEvaluationShowsItsBandAndIsKept() throws Exception {
		logInWithProject("13800000134");
		Activity history = launch(OwnJudgeActivity.class, null);
		clickText(history, "开始评估");
		Activity answer = follow(history);
		ViewGroup questions = answer.findViewById(R.id.answer_question);
		// The questions arrive after the screen starts; waiting for all four children keeps
		// getChildAt(i) below from hitting a missing question.
		waitFor(() -> questions.getChildCount() == 4);
		for (int i = 0; i < 4; i++) {
			ListView options = (ListView) ((ViewGroup) questions.getChildAt(i)).getChildAt(1);
			// A ListView makes its row views only during layout, so without this
			// options.getChildAt(2) would be null. The layout is repeated on each pass so the list
			// for the current question is laid out.
			layOut(answer);
			if (i == 0) {
				// Only on the first question: next with no option chosen must give the
				// content_emty toast before any option is picked.
				click(answer, R.id.next_btn);
				assertEquals(answer.getString(R.string.content_emty), ShadowToast.getTextOfLatestToast());
			}
			// Position 2 is the third option, used for all four questions; the last question uses
			// commit_btn instead of next_btn.
			options.performItemClick(options.getChildAt(2), 2, 2);
			click(answer, i < 3 ? R.id.next_btn : R.id.commit_btn);
		}
		Activity result = follow(answer);
		assertEquals("8分", ((TextView) result.findViewById(R.id.score)).getText().toString());
		assertEquals("病情活动明显，请尽快就诊。", ((TextView) result.findViewById(R.id.judge_content)).getText().toString());
		String xml = storedRecords().getJSONObject(0).getString("Data");
		assertTrue(xml, xml.contains("result=\"重度\" score=\"8\""));

		click(result, R.id.home_case_history_three_btn_back);
		Activity again = follow(result);
		ListView list = again.findViewById(R.id.judge_list);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(((TextView) again.findViewById(R.id.next_judge_date)).getText().toString()
				.endsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 28 * 86400000L))));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = follow(again);
		assertEquals("8分", ((TextView) detail.findViewById(R.id.sum_score)).getText().toString());
	}

	/** From step two, the answers that lead through the body screen to the joint-count screen. */
	private static Activity throughTheBodyScreen(Activity two) {
		click(two, R.id.relayout_bg1);
		click(two, R.id.relayout_bg3);
		Activity body = follow(two);
		click(body, R.id.one_im);
		click(body, R.id.home_case_history_three_btn_refresh);
		return follow(body);
	}

	/**
	 * Collects views whose text contains the given text (findViewsWithText ignores case) and
	 * clicks the first one. It then runs the main looper's pending work so whatever the click
	 * posted happens before the test goes on. With no match, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	private static void clickText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Measures and lays out the whole window at a fixed 480×800 with EXACTLY specs, so views get
	 * real sizes and lists create their rows.
	 */
	private static void layOut(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** The records tab's 自我评估 tile tapped; the module screen kept under its controller. */
	private Activity openSelfAssessmentModule(String mobile) throws Exception {
		logInWithProject(mobile);
		Activity records = launch(CaseHistoryActivity.class, null);
		GridView modules = records.findViewById(R.id.home_case_history_grid_view);
		// The tile's position is the case's index in BaseActivity.caseHistories, which relies on
		// the grid's adapter showing cases in that list's order. An absent case gives -1, and
		// getView then fails.
		int position = BaseActivity.caseHistories.indexOf(BaseActivity.selfAssessmentCase);
		modules.performItemClick(modules.getAdapter().getView(position, null, modules), position, position);
		Intent next = shadowOf(records).getNextStartedActivity();
		assertEquals(CaseHistoryThreeInfoActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not start the recorded intent by itself, so the screen is built from it
		// here; setup runs it through create, start and resume. Keeping the controller in module
		// lets tests pause and resume it later.
		module = Robolectric.buildActivity(CaseHistoryThreeInfoActivity.class, next).setup();
		return module.get();
	}

	/**
	 * A registered user bound to a department (so with a project), kept in prefs as LoginRunnable does,
	 * and the project form parsed as HomeActivity does.
	 */
	private void logInWithProject(String mobile) throws Exception {
		userId = registerUser(mobile, "password1");
		// Binding to D001 on the stub server gives the user a department and, through it, the
		// project P001. The prefs below store the same ids for the app to read as the logged-in
		// user.
		post("/User/SetUserDepartment/", "userid", userId, "hospitalID", "D001");
		CommonUtils.saveUserAttribute("id", RuntimeEnvironment.getApplication(), userId);
		CommonUtils.saveUserAttribute("departmentID", RuntimeEnvironment.getApplication(), "D001");
		CommonUtils.saveUserAttribute("projectId", RuntimeEnvironment.getApplication(), "P001");
		// GetProjectXml answers with the XML, then the ^$^ separator, then the XML date. split
		// takes a regex, so ^ and $ are escaped, and [0] keeps only the XML for parseXml before
		// the loop reads BaseActivity.caseHistories.
		XmlParser.parseXml(post("/Common/GetProjectXml/").split("\\^\\$\\^")[0]);
		// If several cases carry the name 自我评估 (self assessment), the last one wins; if none does,
		// selfAssessmentCase keeps whatever it held before.
		for (CaseHistory c : BaseActivity.caseHistories) {
			if ("自我评估".equals(c.getName())) {
				BaseActivity.selfAssessmentCase = c;
			}
		}
	}

	/**
	 * The stub server turns lastdate 1900-1-1 00:00:00 into the key 19000101000000, which is older
	 * than any row's date, so every record of the user in P001 is returned. Deleted records come
	 * back under delete, not under data.
	 */
	private JSONArray storedRecords() throws Exception {
		return new JSONObject(post("/User/GetData/", "userid", userId, "projectid", "P001", "lastdate", "1900-1-1 00:00:00"))
				.getJSONArray("data");
	}
}
