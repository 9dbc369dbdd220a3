/*
 * Robolectric tests of the content screens of a logged-in user: sending and listing feedback and
 * questions, paging the question list by pulling it, resending items whose send failed,
 * downloading, opening and dropping health-tip PDFs, resuming a partly saved download, and
 * listing, reading and deleting notifications. Each test first writes the prefs a login leaves
 * through loggedIn, which also stores userId for the server queries made later. Failing sends are
 * produced by pointing the api.server system property at port 1 of the local host. The old value
 * is read first and set back afterwards. Results are checked both on screen and by asking the
 * server through post.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.model.OpinionData;
import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.pdf.MuPDFActivity;
import com.lordator.xmlmha.service.OwnPushService;
import com.lordator.xmlmha.threaddownload.DownloadManager;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest extends AppHarness {

	/**
	 * Id of the user registered by loggedIn; each test that calls it sets it anew, and
	 * storedQuestions and the opinion queries read it.
	 */
	private String userId;

	/** A registered user bound to a department, with the prefs LoginRunnable keeps after a login. */
	private void loggedIn(String mobile) throws Exception {
		userId = registerUser(mobile, "password1");
		// Binds the user to department D001, the same id the prefs below record as departmentID.
		post("/User/SetUserDepartment/", "userid", userId, "hospitalID", "D001");
		Context app = RuntimeEnvironment.getApplication();
		// Both prefs files are written with commit, which is synchronous, so the screens launched
		// next already read these values.
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("id", userId)
				.putString("projectId", "P001").putString("departmentID", "D001").commit();
		app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false)
				.putString("login24", "true").putString("ID", userId).commit();
	}

	/** The tips screen of a logged-in user after a refresh has listed the three served tips. */
	private HealthTipsActivity tipsListed(String mobile) throws Exception {
		loggedIn(mobile);
		HealthTipsActivity tips = launch(HealthTipsActivity.class, null);
		click(tips, R.id.home_case_history_three_btn_refresh);
		// Three children means the grid has bound all three tips the refresh returned.
		waitFor(() -> tips.gridView.getChildCount() == 3);
		return tips;
	}

	/**
	 * Null counts as not visible, so waitFor can poll a lookup that returns no view yet.
	 */
	private static boolean visible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	private String storedQuestions() throws Exception {
		// Returns the server's first page, ten at most, of the user's questions in D001 as the
		// text post gives back, for substring checks.
		return post("/QA/MyQA/", "createUserID", userId, "departmentID", "D001", "indexpage", "1", "pagesize", "10");
	}

	@Test
	public void feedbackIsSentAndListed() throws Exception {
		loggedIn("13800000011");
		HomeActivity home = launch(HomeActivity.class, null);
		click(home, R.id.verification_rl6);
		UserVerificationFeedbackActivity feedback = (UserVerificationFeedbackActivity) follow(home);
		// The list holds one entry before anything is sent; the new opinion later lands at index
		// 1.
		waitFor(() -> feedback.feedbackList.size() == 1);
		// Submitting with the text empty must be refused with a toast.
		click(feedback, R.id.user_verification_feedback_btn_submit);
		assertEquals("请填完整信息！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.user_verification_feedback_et, "希望增加提醒");
		click(feedback, R.id.user_verification_feedback_btn_submit);
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The opinion must be stored on the server, not only shown.
		assertTrue(post("/Opinion/GetMyOpinion/", "userID", userId, "projectid", "P001").contains("希望增加提醒"));
		// Only a refresh reloads the list, after which it holds two entries.
		click(feedback, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> feedback.feedbackList.size() == 2);
		assertEquals("希望增加提醒", ((OpinionData) feedback.feedbackList.get(1)).getMessage());
	}

	@Test
	public void aQuestionIsSentToTheDoctorAndListed() throws Exception {
		loggedIn("13800000012");
		QuestionsActivity questions = launch(QuestionsActivity.class, null);
		// An empty question is refused with a toast before anything is sent.
		click(questions, R.id.user_about_dialog_is_send);
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		type(questions, R.id.user_about_dialog_input, "药量需要调整吗");
		click(questions, R.id.user_about_dialog_is_send);
		waitFor(() -> "提交信息成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(storedQuestions().contains("药量需要调整吗"));
		click(questions, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> questions.questionItems.size() == 1);
		assertEquals("药量需要调整吗", ((QaMessage) questions.questionItems.get(0)).getContent());
	}

	@Test
	public void pullingTheQuestionListLoadsTheOlderPage() throws Exception {
		// Questions 1 to 12 were added, so the first page holds the newest ten, 3 to 12, with
		// question 3 at index 0.
		QuestionsActivity questions = firstPageOfTwelveQuestions("13800000016");
		assertEquals("问题3", ((QaMessage) questions.questionItems.get(0)).getContent());
		// Pulling loads the older page, bringing the list to twelve with question 1 at index 0.
		pull(questions);
		waitFor(() -> questions.questionItems.size() == 12);
		assertEquals("问题1", ((QaMessage) questions.questionItems.get(0)).getContent());
	}

	@Test
	public void aPullThatFailedLeavesTheOlderPageForTheNextPull() throws Exception {
		QuestionsActivity questions = firstPageOfTwelveQuestions("13800000017");
		// Saved before the change so it can be put back; with port 1 on the local host the test
		// expects the pull's request to fail.
		String server = System.getProperty("api.server");
		System.setProperty("api.server", "http://127.0.0.1:1");
		pull(questions);
		String error = questions.getString(R.string.http_500);
		View spinner = questions.listView.findViewById(R.id.lvHeaderProgressBar);
		// The failed pull must show the http_500 text and hide the header spinner again before the
		// next pull.
		waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()) && spinner.getVisibility() == View.GONE);
		System.setProperty("api.server", server);
		// With the server back, a second pull still loads the older page, so the failed pull did
		// not use it up.
		pull(questions);
		waitFor(() -> questions.questionItems.size() == 12);
		assertEquals("问题1", ((QaMessage) questions.questionItems.get(0)).getContent());
	}

	/** The question list of a user who asked twelve questions, showing the newest ten. */
	private QuestionsActivity firstPageOfTwelveQuestions(String mobile) throws Exception {
		loggedIn(mobile);
		// Twelve questions, two more than the page size of ten, so a second page exists.
		for (int i = 1; i <= 12; i++) {
			post("/QA/Add/", "createUserID", userId, "departmentID", "D001", "Content", "问题" + i, "QAType", "1");
		}
		QuestionsActivity questions = launch(QuestionsActivity.class, null);
		click(questions, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> questions.questionItems.size() == 10);
		return questions;
	}

	/** A finger drawn down the question list from its top and lifted, which starts a refresh. */
	private static void pull(QuestionsActivity questions) {
		// The gesture goes down at x=10, y=10, moves in 20-pixel steps to y=2000 (100 moves) and
		// lifts there; all events carry time 0.
		questions.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 20; y <= 2000; y += 20) {
			questions.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		questions.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	@Test
	public void aQuestionOrOpinionThatFailedToSendIsResentFromItsMark() throws Exception {
		loggedIn("13800000015");
		String server = System.getProperty("api.server");
		QuestionsActivity questions = launch(QuestionsActivity.class, null);
		// Both screens are launched first, and the feedback list must finish its first load while
		// the server still answers.
		UserVerificationFeedbackActivity feedback = launch(UserVerificationFeedbackActivity.class, null);
		waitFor(() -> feedback.feedbackList.size() == 1);
		// From here every send fails, so each item is left with its resend mark.
		System.setProperty("api.server", "http://127.0.0.1:1");
		type(questions, R.id.user_about_dialog_input, "复查时间");
		click(questions, R.id.user_about_dialog_is_send);
		type(feedback, R.id.user_verification_feedback_et, "页面太慢");
		click(feedback, R.id.user_verification_feedback_btn_submit);
		waitFor(() -> visible(questions.findViewById(R.id.excalmatory_mark))
				&& visible(feedback.findViewById(R.id.user_verification_feedback_item_right_iv)));
		// The marks are looked up while they show for the failed items, before the server is
		// restored.
		View questionMark = questions.findViewById(R.id.excalmatory_mark);
		View opinionMark = feedback.findViewById(R.id.user_verification_feedback_item_right_iv);
		System.setProperty("api.server", server);
		// Tapping a mark resends its item; each resend has to report success on its own.
		questionMark.performClick();
		waitFor(() -> "提交信息成功".equals(ShadowToast.getTextOfLatestToast()));
		opinionMark.performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Both resent items must now be stored on the server.
		assertTrue(storedQuestions().contains("复查时间"));
		assertTrue(post("/Opinion/GetMyOpinion/", "userID", userId, "projectid", "P001").contains("页面太慢"));
	}

	@Test
	public void aHealthTipIsListedDownloadedOpenedAndItsLocalCopyDropped() throws Exception {
		HealthTipsActivity tips = tipsListed("13800000013");
		// The refresh also saved all three tips in the local store.
		assertEquals(3, tips.tipStore.queryAll().size());
		View book = tips.gridView.getChildAt(0);
		BookItem item = (BookItem) book.getTag(R.id.id_health_bean);
		book.performClick();
		// Before downloading, a dialog warns of a non-wifi connection; its positive button starts
		// the download.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在使用非wifi网络，会产生流量费用，是否继续?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Done once the item's flag is "1" and the screen's state for its id is 1.
		waitFor(() -> "1".equals(item.getDownloadFlag()) && tips.getDownloadState(item.getId()) == 1);
		// A second tap on a downloaded tip opens it in MuPDFActivity instead of downloading it
		// again.
		book.performClick();
		Intent open = shadowOf(tips).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		File pdf = new File(open.getData().getPath());
		assertEquals(item.getTitle() + ".pdf", pdf.getName());
		// The file on disk, named after the tip's title, must equal the bytes served at the tip's
		// URL.
		try (InputStream served = new URL(item.getFileUrl()).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(pdf.toPath()));
		}
		// A long press shows the delete control, and the copy is dropped only after its confirm
		// dialog is accepted.
		book.performLongClick();
		book.findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确认要删除这本书的本地缓存吗？", ((TextView) confirm.findViewById(R.id.tips)).getText().toString());
		confirm.findViewById(R.id.btn_ok).performClick();
		// The tip stays in the store with its flag back at "0".
		waitFor(() -> tips.tipStore.queryAll().stream().anyMatch(b -> b.getId().equals(item.getId()) && "0".equals(b.getDownloadFlag())));
	}

	@Test
	public void aDownloadResumesFromTheProgressItSaved() throws Exception {
		HealthTipsActivity tips = tipsListed("13800000016");
		View book = tips.gridView.getChildAt(0);
		BookItem item = (BookItem) book.getTag(R.id.id_health_bean);
		book.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1".equals(item.getDownloadFlag()) && tips.getDownloadState(item.getId()) == 1);
		book.performClick();
		File pdf = new File(shadowOf(tips).getNextStartedActivity().getData().getPath());
		byte[] served = Files.readAllBytes(pdf.toPath());
		// paused after each of the three threads wrote 10 bytes of its block: those stand on disk as 'x'
		int block = (served.length + 2) / 3;
		byte[] partial = served.clone();
		// One threaddb row per thread records 10 bytes done for this URL, matching the x's written
		// to the file.
		SQLiteDatabase db = new SyncDatabaseHelper(tips).getWritableDatabase();
		for (int thread = 1; thread <= 3; thread++) {
			Arrays.fill(partial, (thread - 1) * block, (thread - 1) * block + 10, (byte) 'x');
			db.execSQL("insert into threaddb(downpath, threadid, downlength) values(?,?,?)",
					new Object[] { item.getFileUrl(), thread, 10 });
		}
		Files.write(pdf.toPath(), partial);
		// Marking the item as not downloaded makes the next tap download it again.
		item.setDownloadFlag("0");
		book.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1".equals(item.getDownloadFlag()) && tips.getDownloadState(item.getId()) == 1);
		// The file still equals the partial copy: the resumed download wrote only the bytes after
		// each thread's saved 10, which match the served ones, and left the x's.
		assertArrayEquals(partial, Files.readAllBytes(pdf.toPath()));
	}

	@Test
	public void closedTipsStopListeningForTheirRefresh() throws Exception {
		loggedIn("13800000017");
		// The screen is taken through its whole lifecycle to destroy.
		Robolectric.buildActivity(HealthTipsActivity.class).setup().pause().stop().destroy();
		// No receiver for the action "333" may stay registered after the screen is destroyed.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("333")));
	}

	@Test
	public void twoTipsTappedTogetherEachDownloadTheirOwnFile() throws Exception {
		HealthTipsActivity tips = tipsListed("13800000016");
		View[] books = { tips.gridView.getChildAt(0), tips.gridView.getChildAt(1) };
		// a slow store: the second download starts before the first has read its saved progress
		synchronized (DownloadManager.getInstance(tips)) {
			for (View book : books) {
				book.performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// Idling the main looper runs the work posted by the first tap before the second
				// tip is tapped.
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread.sleep(500);
		}
		// Each tip's file must hold its own served bytes, not the other tip's.
		for (View book : books) {
			BookItem item = (BookItem) book.getTag(R.id.id_health_bean);
			waitFor(() -> "1".equals(item.getDownloadFlag()) && tips.getDownloadState(item.getId()) == 1);
			book.performClick();
			File pdf = new File(shadowOf(tips).getNextStartedActivity().getData().getPath());
			try (InputStream served = new URL(item.getFileUrl()).openStream()) {
				assertArrayEquals(served.readAllBytes(), Files.readAllBytes(pdf.toPath()));
			}
		}
	}

	@Test
	public void notificationsAreListedReadAndDeletedAndHomesDotFollows() throws Exception {
		loggedIn("13800000014");
		HomeActivity home = launch(HomeActivity.class, null);
		// Launching home starts a service, which must resolve to OwnPushService.
		Intent push = shadowOf(home.getApplication()).getNextStartedService();
		assertEquals(OwnPushService.class.getName(), home.getPackageManager().resolveService(push, 0).serviceInfo.name);
		click(home, R.id.verification_rl10);
		ActivityController<NotificationActivity> controller = Robolectric
				.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		NotificationActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.new_notification_lv);
		// Two notifications are listed, and the store keeps a read state for each.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals(2, list.readStateDao.queryAll().size());
		// Home's fifth badge is visible at this point.
		assertEquals(View.VISIBLE, home.fiveBadge.getVisibility());
		// The first entry of tempList is the notification in the first row, whose title the detail
		// screen must show.
		NotificationMessage read = (NotificationMessage) CommonUtils.tempList.get(0);
		((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		Activity detail = follow(list);
		assertEquals(read.getTitle(), ((TextView) detail.findViewById(R.id.tv_notification_title)).getText().toString());
		// Back on the detail screen finishes it.
		click(detail, R.id.home_case_history_three_btn_back);
		assertTrue(detail.isFinishing());
		((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(1).performClick();
		// The second row's control removes that notification from the store, leaving only the
		// first, now marked read with "1".
		List<NotificationMessage> stored = list.readStateDao.queryAll();
		assertEquals(1, stored.size());
		assertEquals(read.getId(), stored.get(0).getId());
		assertEquals("1", stored.get(0).getRead());
		// Pausing and resuming the list, then idling the looper, lets home update its badge, which
		// must now be hidden.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, home.fiveBadge.getVisibility());
	}
}
