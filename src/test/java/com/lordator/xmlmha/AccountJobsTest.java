/*
 * Robolectric tests that drive the account screens end to end against StubServer. They cover
 * registration with an SMS code, password reset and change, logout, hospital and department
 * binding, hospital search, the own-info pages, project switching and the about screen. Each test
 * launches screens with inherited helpers, follows the intents they start, and uses waitFor for
 * work done on background threads. Results are checked through toasts, preferences, or by posting
 * straight to the server and reading the stored user info. The private helpers below build a
 * logged-in user bound to a hospital, and fill forms or pick rows in dialogs.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.db.HospitalDao;
import com.lordator.xmlmha.model.HospitalInfo;
import com.lordator.xmlmha.util.CommonUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHarness {

	/**
	 * Walks from login to register and checks that the agreement link starts AgreeInfoActivity. It
	 * then requests a code and waits until StubServer has recorded one, because the request runs
	 * off the main thread.
	 */
	@Test
	public void registerSendsTheSmsCodeAndCreatesTheUser() throws Exception {
		Activity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_newuser);
		Activity register = follow(login);
		assertTrue(register instanceof RegisterActivity);
		click(register, R.id.register_tv);
		assertEquals(AgreeInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		type(register, R.id.register_et_phonenumber, "13800000011");
		click(register, R.id.register_btn_getsmscode);
		waitFor(() -> StubServer.lastSmsCode("13800000011") != null);
		Button getCode = (Button) register.findViewById(R.id.register_btn_getsmscode);
		assertTrue(!getCode.isClickable() && getCode.getText().toString().endsWith("秒"));
		// Moving the main looper's clock past the countdown lets the button reset without any real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", getCode.getText().toString());
		type(register, R.id.register_et_smscode, StubServer.lastSmsCode("13800000011"));
		type(register, R.id.register_et_password, "password1");
		click(register, R.id.register_btn_submit);
		Activity own = follow(register);
		assertTrue(own instanceof OwnInfoActivity);
		assertEquals("13800000011", own.getIntent().getStringExtra("phoneNumber"));
		// Logging in directly against the server proves the account exists with this password; the
		// result is compared as the string "1".
		assertTrue(post("/User/Login/", "loginname", "13800000011", "password", "password1", "loginType", "0").contains("\"result\":\"1\""));
	}

	/**
	 * Each row fills phone, code and password in turn, then presses submit and compares the toast
	 * with the row's last cell. Then, with a valid password typed, clicking the agreement checkbox
	 * makes submit fail on the agreement. At the end, no code may exist for the number, and no
	 * screen may have started.
	 */
	@Test
	public void registerChecksEachFieldAndSendsNothingOnAFault() {
		RegisterActivity register = launch(RegisterActivity.class, null);
		click(register, R.id.register_btn_getsmscode);
		assertEquals("请确认输入的手机号！", ShadowToast.getTextOfLatestToast());
		// The rows cover empty fields, a ten-digit phone number, a space in the password, and
		// passwords that are too short (five characters) or too long (seventeen).
		expectToasts(register, new int[] {R.id.register_et_phonenumber, R.id.register_et_smscode, R.id.register_et_password},
				R.id.register_btn_submit, new String[][] {{"", "", "", "请填写手机号！"}, {"1380000001", "", "", "请确认输入的手机号！"},
				{"13800000012", "", "", "请填写验证码！"}, {"13800000012", "123456", "", "请填写登录密码！"},
				{"13800000012", "123456", "pass word", "登录密码不能有空格！"}, {"13800000012", "123456", "pass1", "登录密码长度不对！"},
				{"13800000012", "123456", "password12345678x", "登录密码长度不对！"}});
		type(register, R.id.register_et_password, "password1");
		click(register, R.id.register_cb_imagebtn);
		click(register, R.id.register_btn_submit);
		assertEquals("请同意隐私保护条例！", ShadowToast.getTextOfLatestToast());
		// The get-code button was clicked only while the phone field was empty, so no code may
		// exist for the number used in the rows.
		assertNull(StubServer.lastSmsCode("13800000012"));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
		registerUser("13800000013", "password1");
		Activity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_wjmm);
		Activity forget = follow(login);
		assertTrue(forget instanceof ForgetPasswordActivity);
		type(forget, R.id.forget_password_et_phonenumber, "13800000013");
		String first = StubServer.lastSmsCode("13800000013");
		click(forget, R.id.forget_password_btn_hqyzm);
		waitFor(() -> !first.equals(StubServer.lastSmsCode("13800000013")));
		type(forget, R.id.forget_password_et_yzm, StubServer.lastSmsCode("13800000013"));
		type(forget, R.id.forget_password_et_newmm, "password2");
		click(forget, R.id.forget_password_btn_xgmm);
		// The reset runs in the background, and the screen finishing marks that it is done.
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post("/User/Login/", "loginname", "13800000013", "password", "password2").contains("\"result\":\"1\""));
	}

	@Test
	public void changePasswordFromHomesSettings() throws Exception {
		Activity home = logInBoundUser("13800000014", "password1");
		click(home, R.id.verification_rl2);
		Activity change = follow(home);
		// The field ids are reused here: the phone-number field takes the old password, the code
		// field takes the new one, and the last field confirms it.
		type(change, R.id.change_password_et_phonenumber, "password1");
		type(change, R.id.change_password_et_yzm, "password3");
		type(change, R.id.change_password_et_newmm, "password3");
		click(change, R.id.change_password_btn_tjmm);
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post("/User/Login/", "loginname", "13800000014", "password", "password3").contains("\"result\":\"1\""));
	}

	@Test
	public void logOutConfirmedGoesBackToLoginAndClearsTheLocalData() throws Exception {
		Activity home = logInBoundUser("13800000015", "password1");
		SharedPreferences own = home.getSharedPreferences(CommonUtils.getUserAttribute(home, "projectId") + CommonUtils.getUserId(home), Context.MODE_PRIVATE);
		own.edit().putString("kept", "1").commit();
		click(home, R.id.verification_rl9);
		// Confirms the logout through the OK button in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(follow(home) instanceof LoginActivity);
		assertTrue(home.isFinishing());
		SharedPreferences login = home.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertEquals("false", login.getString("login24", null));
		assertNull(login.getString("ID", null));
		assertNull(own.getString("kept", null));
		assertEquals("2001-01-01 00:00:00", home.getSharedPreferences("remind_last_date", Context.MODE_PRIVATE).getString("P001", null));
	}

	@Test
	public void bindHospitalAndDepartmentAfterLoginLeadsHomeAndTheNextStartLogsInByItself() throws Exception {
		freshProcess();
		registerUser("13800000016", "password1");
		Activity login = logIn("13800000016", "password1");
		RegisterSetHospitalActivity bind = (RegisterSetHospitalActivity) follow(login);
		click(bind, R.id.register_set_hospital_tv_yiyuanmingcheng);
		// The intent is peeked rather than taken, so follow can still open the search screen, and
		// it is kept for the receiveResult call below.
		Intent searchIntent = shadowOf(bind).peekNextStartedActivityForResult().intent;
		HospitalSearch search = (HospitalSearch) follow(bind);
		type(search, R.id.hospital_search_et, "人民");
		waitFor(() -> search.hospitalList.size() == 1);
		clickRow(search.findViewById(R.id.one_list_view), 0);
		assertTrue(search.isFinishing());
		shadowOf(bind).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("第一人民医院", ((TextView) bind.findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng)).getText().toString());
		waitFor(() -> bind.department_list != null && bind.department_list.size() == 2);
		click(bind, R.id.register_set_hospital_ll_keshi);
		pickInDialog(1);
		assertEquals("骨科", ((TextView) bind.findViewById(R.id.register_set_hospital_tv_keshi)).getText().toString());
		click(bind, R.id.register_set_hospital_btn_submit);
		Activity ok = follow(bind);
		assertTrue(ok instanceof RegisterSetOkActivity);
		click(ok, R.id.register_set_ok_btn_submit);
		assertTrue(follow(ok) instanceof HomeActivity);
		String info = post("/User/GetUserInfo", "userid", CommonUtils.getUserId(ok));
		assertTrue(info, info.contains("\"DepartmentName\":\"骨科\""));
		// Launching login again must start home directly, which shows that the login was
		// remembered.
		assertEquals(HomeActivity.class.getName(), waitForStart(launch(LoginActivity.class, null)).getComponent().getClassName());
	}

	@Test
	public void aHospitalWithoutDepartmentsSaysSoInsteadOfOfferingThePreviousOnes() {
		RegisterSetHospitalActivity bind = launch(RegisterSetHospitalActivity.class, null);
		pickHospital(bind, R.id.register_set_hospital_tv_yiyuanmingcheng, "第一人民医院", "H001");
		waitFor(() -> bind.department_list != null && bind.department_list.size() == 2);
		pickHospital(bind, R.id.register_set_hospital_tv_yiyuanmingcheng, "市第三医院", "H003");
		waitFor(() -> bind.department_list.isEmpty());
		click(bind, R.id.register_set_hospital_ll_keshi);
		assertEquals("该医院暂时没有合作的科室", ShadowToast.getTextOfLatestToast());
		OwnInfoActivity own = launch(OwnInfoActivity.class, new Intent().putExtra("phoneNumber", "13800000023"));
		pickHospital(own, R.id.et_see_a_doctor_hospital, "第一人民医院", "H001");
		waitFor(() -> own.sectionOfficeList != null && own.sectionOfficeList.size() == 2);
		pickHospital(own, R.id.et_see_a_doctor_hospital, "市第三医院", "H003");
		waitFor(() -> own.sectionOfficeList.isEmpty());
		// Toasts are reset so the assertion can only see a toast raised by the click that follows.
		ShadowToast.reset();
		click(own, R.id.et_section_office);
		assertEquals("该医院暂时没有合作的科室", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hospitalSearchKeepsThePickedHospitalInItsHistoryUntilCleared() {
		HospitalSearch search = launch(HospitalSearch.class, null);
		type(search, R.id.hospital_search_et, "无此医院");
		waitFor(() -> "没有相关医院信息...".equals(ShadowToast.getTextOfLatestToast()));
		type(search, R.id.hospital_search_et, "中心");
		waitFor(() -> search.hospitalList.size() == 1);
		clickRow(search.findViewById(R.id.one_list_view), 0);
		assertEquals("H002", shadowOf(search).getResultIntent().getStringExtra("hospitalID"));
		HospitalSearch again = launch(HospitalSearch.class, null);
		assertEquals(1, again.historyList.size());
		assertEquals("中心医院", ((HospitalInfo) again.historyList.get(0)).getName());
		clickRow(again.findViewById(R.id.two_list_view), 1);
		HospitalDao dao = new HospitalDao(again);
		assertEquals(0, dao.loadHistory().size());
		dao.close();
	}

	@Test
	public void aHospitalSearchThatCannotReachTheServerLeavesNoRowOfTheSearchBefore() {
		HospitalSearch search = launch(HospitalSearch.class, null);
		type(search, R.id.hospital_search_et, "中心");
		waitFor(() -> search.hospitalList.size() == 1);
		// Pointing api.server at an unreachable port makes resolveUrl send the next search there.
		// The finally block restores the stub server's port so later tests still reach it.
		System.setProperty("api.server", "http://127.0.0.1:1");
		try {
			type(search, R.id.hospital_search_et, "中心医");
			waitFor(() -> search.hospitalList.isEmpty());
		} finally {
			System.setProperty("api.server", "http://127.0.0.1:" + server.port());
		}
		// The adapter must show no row either, not only the backing list.
		assertEquals(0, ((ListView) search.findViewById(R.id.one_list_view)).getCount());
	}

	@Test
	public void ownInfoTwoPagesAreStoredOnTheServerThenHome() throws Exception {
		String id = registerUser("13800000017", "password1");
		CommonUtils.saveUserAttribute("id", RuntimeEnvironment.getApplication(), id);
		OwnInfoActivity own = launch(OwnInfoActivity.class, new Intent().putExtra("phoneNumber", "13800000017"));
		click(own, R.id.btn_keep);
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(own, R.id.et_user_name, "张三");
		click(own, R.id.btn_man);
		type(own, R.id.et_birthday_date, "1980-01-01");
		type(own, R.id.et_id_card, "110101198001010011");
		click(own, R.id.btn_keep);
		assertEquals("家庭所在省市不能为空！", ShadowToast.getTextOfLatestToast());
		// The city dialog needs CommonUtils.checkItems, which loads in the background, so the test
		// waits until it holds all its entries.
		waitFor(() -> CommonUtils.checkItems != null && CommonUtils.checkItems.size() == 34);
		click(own, R.id.et_city);
		// Confirming without scrolling takes the dialog's first entries, which the next assertion
		// checks.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("北京市-北京市", ((TextView) own.findViewById(R.id.et_city)).getText().toString());
		click(own, R.id.btn_keep);
		waitFor(() -> own.findViewById(R.id.see_doctor).getVisibility() == View.VISIBLE);
		click(own, R.id.btn_patient_see_a_doctor_keep);
		assertEquals("就诊医院不能为空！", ShadowToast.getTextOfLatestToast());
		pickHospital(own, R.id.et_see_a_doctor_hospital, "第一人民医院", "H001");
		waitFor(() -> own.sectionOfficeList != null && own.sectionOfficeList.size() == 2);
		click(own, R.id.et_section_office);
		pickInDialog(0);
		type(own, R.id.et_panel_doctor, "王医生");
		click(own, R.id.radio_btn_ncms);
		own.tagLayout.getChildAt(1).performClick();
		click(own, R.id.radio_btn_no);
		click(own, R.id.btn_patient_see_a_doctor_keep);
		assertTrue(follow(own) instanceof HomeActivity);
		assertEquals("提交信息成功！", ShadowToast.getTextOfLatestToast());
		String info = post("/User/GetUserInfo", "userid", id);
		for (String field : new String[] {"\"RealName\":\"张三\"", "\"Sex\":\"男\"", "\"Province\":\"1\"", "\"Downtown\":\"101\"",
				"\"DepartmentName\":\"风湿免疫科\"", "\"DoctorName\":\"王医生\"", "\"ZFLX\":\"2\"", "\"XMLZXTJ\":\"2\"", "\"XML_SFSYQTYW\":\"0\""}) {
			assertTrue(info, info.contains(field));
		}
		// After saving, the join button leads to a screen with the tips text hidden, and the
		// server's patient details show the join request.
		HolderTomorrowActivity holder = launch(HolderTomorrowActivity.class, null);
		click(holder, R.id.btn_own_to_join);
		assertEquals(View.GONE, follow(holder).findViewById(R.id.text_tips).getVisibility());
		assertTrue(post("/PatinetManager/patientDetails/", "UserID", id).contains("申请加入"));
	}

	@Test
	public void ownInfoFromHomesSettingsLoadsTheStoredInfoAndSavesBoth() throws Exception {
		Activity home = logInBoundUser("13800000018", "password1");
		click(home, R.id.verification_rl1);
		OwnInfoActivity own = (OwnInfoActivity) follow(home);
		waitFor(() -> "第一人民医院".equals(((TextView) own.findViewById(R.id.et_see_a_doctor_hospital)).getText().toString()));
		assertEquals("风湿免疫科", ((TextView) own.findViewById(R.id.et_section_office)).getText().toString());
		assertEquals("13800000018", ((TextView) own.findViewById(R.id.et_mobile)).getText().toString());
		type(own, R.id.et_user_name, "李四");
		click(own, R.id.btn_woman);
		type(own, R.id.et_birthday_date, "1990-02-02");
		type(own, R.id.et_id_card, "110101199002020022");
		waitFor(() -> CommonUtils.checkItems != null && CommonUtils.checkItems.size() == 34);
		click(own, R.id.et_city);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		click(own, R.id.btn_keep);
		waitFor(own::isFinishing);
		String info = post("/User/GetUserInfo", "userid", CommonUtils.getUserId(own));
		assertTrue(info, info.contains("\"RealName\":\"李四\"") && info.contains("\"Sex\":\"女\"") && info.contains("\"HospitalName\":\"第一人民医院\""));
	}

	@Test
	public void switchProjectOverTheSavedListShowsTheInstructionsOnce() throws Exception {
		logInBoundUserToward("13800000019", "password1");
		waitFor(() -> { // the login writes the project list on a thread of its own
			try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("projectsEntitiesList"))) {
				return in.readObject() != null;
			} catch (Exception e) {
				return false;
			}
		});
		UserVerificationQiehuanActivity qiehuan = launch(UserVerificationQiehuanActivity.class, new Intent().putExtra("intent11", "intent11"));
		waitFor(() -> qiehuan.listView.getAdapter() != null && qiehuan.listView.getAdapter().getCount() == 1);
		qiehuan.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("shuoming", "0").commit();
		CommonUtils.saveUserAttribute("projectId", qiehuan, null);
		qiehuan.listView.performItemClick(null, 0, 0);
		assertEquals("P001", CommonUtils.getUserAttribute(qiehuan, "projectId"));
		assertTrue(qiehuan.isFinishing());
		Activity info = follow(qiehuan);
		assertTrue(info instanceof HomeInfoActivity);
		click(info, R.id.home_info_btn);
		assertEquals("1", qiehuan.getSharedPreferences("login", Context.MODE_PRIVATE).getString("shuoming", null));
		assertTrue(info.isFinishing());
	}

	@Test
	public void aboutFromHomesSettingsShowsTheVersion() throws Exception {
		follow(launch(LoadingInfoActivity.class, null));
		Activity home = logInBoundUser("13800000020", "password1");
		click(home, R.id.verification_rl7);
		Activity about = follow(home);
		assertEquals(home.getString(R.string.app_name) + " V1.0", ((TextView) about.findViewById(R.id.user_verification_about_tv)).getText().toString());
	}

	@Test
	public void bindByHospitalCodeNamesTheDoctorThenHome() throws Exception {
		registerUser("13800000021", "password1");
		Activity login = logIn("13800000021", "password1");
		Activity bind = follow(login);
		click(bind, R.id.register_set_hospital_tv_yiyuan);
		clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.list), 1);
		click(bind, R.id.register_set_hospital_btn_submit);
		assertEquals("请填写医院编号！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.register_set_hospital_et_yiyuanbianma, "100201");
		click(bind, R.id.register_set_hospital_btn_submit);
		Activity doctor = follow(bind);
		assertTrue(doctor instanceof RegisterSetDoctorActivity);
		click(doctor, R.id.register_set_doctor_btn_submit);
		assertEquals("请填写主治医生姓名！", ShadowToast.getTextOfLatestToast());
		type(doctor, R.id.register_set_doctor_et_doctor, "陈医生");
		click(doctor, R.id.register_set_doctor_btn_submit);
		Activity ok = follow(doctor);
		assertTrue(ok instanceof RegisterSetOkActivity);
		assertEquals("true", ok.getSharedPreferences("login", Context.MODE_PRIVATE).getString("login24", null));
		String info = post("/User/GetUserInfo", "userid", CommonUtils.getUserId(ok));
		assertTrue(info, info.contains("\"HospitalName\":\"中心医院\"") && info.contains("\"DoctorName\":\"陈医生\""));
	}

	@Test
	public void passwordScreensCheckTheirFieldsAndSendNothingOnAFault() {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, null);
		expectToasts(forget, new int[] {R.id.forget_password_et_phonenumber}, R.id.forget_password_btn_hqyzm,
				new String[][] {{"", "请填写手机号！"}, {"1380000002", "请确认输入的手机号！"}});
		expectToasts(forget, new int[] {R.id.forget_password_et_phonenumber, R.id.forget_password_et_yzm, R.id.forget_password_et_newmm},
				R.id.forget_password_btn_xgmm, new String[][] {{"", "", "", "请填写手机号！"}, {"13800000022", "", "", "请填写验证码！"},
				{"13800000022", "123456", "", "请填写新密码！"}, {"13800000022", "123456", "pass word2", "新密码不能有空格！"},
				{"1380000002", "123456", "password2", "请确认输入的手机号！"}, {"13800000022", "123456", "pass2", "新密码长度不对！"}});
		assertNull(StubServer.lastSmsCode("1380000002"));
		assertFalse(forget.isFinishing());
		Activity change = launch(UserVerificationChangePasswordActivity.class, null);
		expectToasts(change, new int[] {R.id.change_password_et_phonenumber, R.id.change_password_et_yzm, R.id.change_password_et_newmm},
				R.id.change_password_btn_tjmm, new String[][] {{"", "", "", "请输入旧密码！"}, {"password1", "", "", "请输入新密码！"},
				{"password1", "pass word2", "", "新密码不能有空格！"}, {"password1", "password2", "", "请输入确认密码！"},
				{"password1", "password2", "pass word2", "确认密码不能有空格！"}, {"password1", "pass2", "password2", "新密码长度不对！"},
				{"password1", "password2", "pass2", "确认密码长度不对！"}, {"password1", "password2", "password3", "两次密码输入不一致！"}});
		assertFalse(change.isFinishing());
	}

	/** A registered user bound to a hospital on the server, logged in through the login screen to home. */
	private Activity logInBoundUser(String mobile, String password) throws Exception {
		return launch(HomeActivity.class, logInBoundUserToward(mobile, password));
	}

	/** The same login, giving the intent it starts home with (Robolectric's TabHost shows no tab content, which
	 * home's loading popup anchors on when a screen broadcasts "home_case_history"). */
	private Intent logInBoundUserToward(String mobile, String password) throws Exception {
		// Binds the new user to hospital H001 directly on the server, so the login skips the
		// binding screens and starts home, which the assertion checks.
		post("/User/SetUserDepartment/", "userid", registerUser(mobile, password), "hospitalID", "H001");
		Intent next = waitForStart(logIn(mobile, password));
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Walks the view tree depth first and clicks every TextView, Buttons included, whose text
	 * matches, not only the first one found.
	 */
	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** Types each row into the fields, clicks, and expects the row's last cell as the toast. */
	private static void expectToasts(Activity activity, int[] fields, int button, String[][] rows) {
		// Each row needs one cell per field plus the expected toast, and every field is retyped
		// for every row.
		for (String[] row : rows) {
			for (int i = 0; i < fields.length; i++) {
				type(activity, fields[i], row[i]);
			}
			click(activity, button);
			assertEquals(row[fields.length], ShadowToast.getTextOfLatestToast());
		}
	}

	/** Taps the hospital field and hands back the hospital as HospitalSearch does. */
	private static void pickHospital(Activity screen, int field, String name, String id) {
		// Only the outgoing intent is read; HospitalSearch itself is never launched, and the
		// result is handed back as if it had been.
		click(screen, field);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("name", name).putExtra("hospitalID", id));
	}

	/**
	 * The row view is built from the adapter and clicked itself, so this relies on the row having
	 * its own click listener; the list's item listener is not called.
	 */
	private static void clickRow(View list, int position) {
		((ListView) list).getAdapter().getView(position, null, (ListView) list).performClick();
	}

	/** Ticks a row of the select dialog shown last, then its OK button. */
	private static void pickInDialog(int position) {
		// Uses the dialog shown last, so it must be called right after the click that opens the
		// select dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickRow(dialog.findViewById(R.id.list), position);
		dialog.findViewById(R.id.btn_ok).performClick();
	}
}
