package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Context;
import android.widget.ListView;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.pdf.MuPDFActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest extends AppHarness {

	private String userId;

	/** A registered user bound to a department, with the prefs LoginRunnable keeps after a login. */
	private void loggedIn(String mobile) throws Exception {
		registerUser(mobile, "password1");
		JSONObject login = new JSONObject(post("/User/Login/", "loginname", mobile, "password", "password1"));
		userId = new JSONObject(URLDecoder.decode(login.getString("data"), "utf-8")).getString("ID");
		post("/User/SetUserDepartment/", "userid", userId, "departmentid", "D001");
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("id", userId)
				.putString("projectId", "P001").putString("departmentID", "D001").commit();
		app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false)
				.putString("login24", "true").putString("ID", userId).commit();
	}

	@Test
	public void feedbackIsSentAndListed() throws Exception {
		loggedIn("13800000011");
		HomeActivity home = launch(HomeActivity.class, null);
		home.findViewById(R.id.verification_rl6).performClick();
		Activity feedback = follow(home);
		assertTrue(feedback instanceof UserVerificationFeedbackActivity);
		type(feedback, R.id.user_verification_feedback_et, "希望增加提醒");
		click(feedback, R.id.user_verification_feedback_btn_submit);
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		String stored = post("/Opinion/GetMyOpinion/", "userID", userId, "projectid", "P001");
		assertTrue(stored, stored.contains("希望增加提醒"));
	}

	@Test
	public void aQuestionIsSentToTheDoctorAndListed() throws Exception {
		loggedIn("13800000012");
		QuestionsActivity questions = launch(QuestionsActivity.class, null);
		click(questions, R.id.user_about_dialog_is_send);
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		type(questions, R.id.user_about_dialog_input, "药量需要调整吗");
		click(questions, R.id.user_about_dialog_is_send);
		waitFor(() -> "提交信息成功".equals(ShadowToast.getTextOfLatestToast()));
		String stored = post("/QA/MyQA/", "createUserID", userId, "departmentID", "D001", "indexpage", "1", "pagesize", "10");
		assertTrue(stored, stored.contains("药量需要调整吗"));
		click(questions, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> questions.questionItems.size() == 1);
		assertEquals("药量需要调整吗", ((com.lordator.xmlmha.model.QaMessage) questions.questionItems.get(0)).getContent());
	}

	@Test
	public void aHealthTipIsListedDownloadedAndOpened() throws Exception {
		loggedIn("13800000013");
		HealthTipsActivity tips = launch(HealthTipsActivity.class, null);
		click(tips, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> tips.gridView.getChildCount() == 3);
		assertEquals(3, tips.tipStore.queryAll().size());
		View book = tips.gridView.getChildAt(0);
		BookItem item = (BookItem) book.getTag(R.id.id_health_bean);
		book.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在使用非wifi网络，会产生流量费用，是否继续?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1".equals(item.getDownloadFlag()));
		book.performClick();
		Intent open = shadowOf(tips).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		File pdf = new File(open.getData().getPath());
		assertEquals(item.getTitle() + ".pdf", pdf.getName());
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	@Test
	public void notificationsAreListedReadAndDeletedAndHomesDotFollows() throws Exception {
		loggedIn("13800000014");
		HomeActivity home = launch(HomeActivity.class, null);
		click(home, R.id.verification_rl10);
		Intent start = shadowOf(home).getNextStartedActivity();
		ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, start).setup();
		NotificationActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.new_notification_lv);
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals(2, list.readStateDao.queryAll().size());
		assertEquals(View.VISIBLE, home.fiveBadge.getVisibility());
		ViewGroup first = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
		NotificationMessage read = (NotificationMessage) CommonUtils.tempList.get(0);
		first.getChildAt(0).performClick();
		Activity detail = follow(list);
		assertEquals(read.getTitle(), ((TextView) detail.findViewById(R.id.tv_notification_title)).getText().toString());
		ViewGroup second = (ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
		second.getChildAt(1).performClick();
		List<NotificationMessage> stored = list.readStateDao.queryAll();
		assertEquals(1, stored.size());
		assertEquals("1", stored.get(0).getRead());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, home.fiveBadge.getVisibility());
	}
}
