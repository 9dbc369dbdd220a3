/*
 * Robolectric tests for the start and login screens: first-run guide versus going straight to
 * login, the update offer, the login form's field checks, and login online, by saved session and
 * offline. The app keeps its start and login state in the login SharedPreferences file. Tests seed
 * that file before launching to pick a path, and read it afterwards to see what was saved. Online
 * cases first register a user on the stub server, each with its own mobile number.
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
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppHarness {

	private static SharedPreferences login() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageLeadsToLogin() {
		Activity loading = launch(LoadingInfoActivity.class, null);
		// The first start records the app's version code, 1, in prefs before moving on.
		assertEquals(1, login().getInt("versionCode", 0));
		Activity guide = follow(loading);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps to the last guide page; idling the main looper lets the pager settle so the page's
		// button can be found.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pager.findViewById(R.id.main_three_btn).performClick();
		// The button clears isFirstIn, which is what sends later starts straight to login, as
		// laterRunsGoToLogin checks.
		assertFalse(login().getBoolean("isFirstIn", true));
		assertTrue(follow(guide) instanceof LoginActivity);
	}

	@Test
	public void laterRunsGoToLogin() {
		login().edit().putBoolean("isFirstIn", false).commit();
		assertTrue(follow(launch(LoadingInfoActivity.class, null)) instanceof LoginActivity);
	}

	@Test
	public void aNewerReleaseIsOfferedOverTheLoginScreenAndItsOkLeadsToTheDownload() {
		login().edit().putBoolean("isFirstIn", false).commit();
		String apk = "http://127.0.0.1:" + server.port() + "/files/app/xmlmha-1.1.apk";
		// Code 2 is above the app's version 1, so the stub's version check answers with this
		// version and URL instead of 无需更新 (no update needed).
		server.releaseVersion(2, "1.1", apk);
		Activity loading = launch(LoadingInfoActivity.class, null);
		// The login screen starts while the offer dialog is shown over it.
		assertEquals(LoginActivity.class.getName(), waitForStart(loading).getComponent().getClassName());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("有新版本1.1可供更新", ((TextView) offer.findViewById(R.id.tips)).getText().toString());
		// Null here means nothing more has started, so no download began before OK was pressed.
		assertNull(shadowOf(loading).getNextStartedActivity());
		offer.findViewById(R.id.btn_ok).performClick();
		// OK on the offer brings up a second, different dialog; only that dialog's OK starts the
		// view intent carrying the APK URL.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning != offer && warning.isShowing());
		warning.findViewById(R.id.btn_ok).performClick();
		assertEquals(apk, shadowOf(loading).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginChecksItsFieldsAndSendsNothingOnAFault() {
		LoginActivity activity = launch(LoginActivity.class, null);
		// Each click fills one more field, so the toasts show the checks in order: empty name,
		// empty password, then a password containing a space.
		click(activity, R.id.btn_login);
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.login_et_username, "13800000001");
		click(activity, R.id.btn_login);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.login_et_password, "pass word1");
		click(activity, R.id.btn_login);
		assertEquals("密码不能有空格！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aRegisteredUserWithoutProjectLogsInToTheHospitalScreen() throws Exception {
		registerUser("13800000002", "password1");
		// A new account has no department, so the stub's login data lists no project and the app
		// goes on to choosing a hospital. login24 set to true marks the session as saved.
		Intent next = waitForStart(logIn("13800000002", "password1"));
		assertEquals(RegisterSetHospitalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("true", login().getString("login24", null));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
		registerUser("13800000003", "password1");
		Activity activity = logIn("13800000003", "password2");
		// Any toast will do here, since the stub answers a wrong password with a failure message.
		// The screen stays open and login24 is not set to true.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse("true".equals(login().getString("login24", null)));
	}

	@Test
	public void aLoginSavedWithinADayLogsInByItself() throws Exception {
		registerUser("13800000004", "password1");
		// A saved session stamped with the current time, holding the right name and password,
		// makes the login screen log in on launch with no typing.
		login().edit().putString("login24", "true").putString("strloginname", "13800000004")
				.putString("strpassword", "password1")
				.putString("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())).commit();
		Intent next = waitForStart(launch(LoginActivity.class, null));
		assertEquals(RegisterSetHospitalActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void offlineItLogsInAgainstTheSavedNameAndPassword() {
		// This mobile was never registered, so reaching HomeActivity with no network can only come
		// from matching the saved name and password.
		login().edit().putString("strloginname", "13800000005").putString("strpassword", "password1").commit();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(HomeActivity.class.getName(), waitForStart(logIn("13800000005", "password1")).getComponent().getClassName());
	}
}
