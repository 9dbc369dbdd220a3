/*
 * Robolectric tests of the Home screen after a login: its tabs, settings rows and badges, saving
 * the project XML and merging server records into SQLite, charts, sending the offline sync queue,
 * the version check and what is refused offline. Tab content runs in a real TabHost, and the
 * LocalActivityManager shadow builds each tab activity once and keeps it in the static tabs map,
 * so tests reach a tab screen by its tag. The map, caseHistories and currentUser are static and
 * outlive a test, so noTabsYet clears them before each one. Records are put on the server with
 * storeRecord or queued locally with queue, and count reads the app's SQLite database so a test
 * can wait for the result.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.xmlmha.service.ChartService;
import com.lordator.xmlmha.service.SynServiceDataToServer;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.SyncDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

/**
 * The three shadows named in Config replace Robolectric's defaults for TabHost, TabSpec and
 * LocalActivityManager in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HomeJobsTest.RealTabHost.class, HomeJobsTest.RealTabSpec.class, HomeJobsTest.TabActivities.class })
public class HomeJobsTest extends AppHarness {

	/** Robolectric's TabHost stand-in shows no tab content: Home's tabs run in the real TabHost. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Empty in the same way as RealTabHost, so the real TabSpec code runs.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The tab screens started in the host as LocalActivityManager would (it needs a system process). */
	static final Map<String, Activity> tabs = new HashMap<>();

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * The first call for an id builds the activity named by the intent's component and drives
		 * it to resumed, and later calls for that id reuse it, so returning to a tab keeps its
		 * screen; a class that is not an Activity fails in asSubclass.
		 */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			if (!tabs.containsKey(id)) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				tabs.put(id, Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get());
			}
			return tabs.get(id).getWindow();
		}
	}

	// Reads a prefs file of the application context, the same files the app writes.
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A registered user bound to a department of the seed's project (P001), as the binding screens leave it. */
	private String userWithProject(String mobile) throws Exception {
		String id = registerUser(mobile, "password1");
		post("/User/SetUserDepartment/", "userid", id, "hospitalID", "D001");
		return id;
	}

	@Before
	public void noTabsYet() {
		// Static state stays alive between tests in one JVM, so it is reset here before each test.
		tabs.clear();
		BaseActivity.caseHistories.clear();
		CommonUtils.currentUser = null;
	}

	/** Logs in through LoginActivity and starts the screen it opens. */
	private Activity logIn(String mobile) {
		return follow(logIn(mobile, "password1"));
	}

	@Test
	public void aUserWithAProjectLogsInToHome() throws Exception {
		String id = userWithProject("13800000011");
		Activity home = logIn("13800000011");
		assertTrue(home instanceof HomeActivity);
		// The login left the user's id and project P001 in the userinfo prefs.
		assertEquals(id, prefs("userinfo").getString("id", null));
		assertEquals("P001", prefs("userinfo").getString("projectId", null));
	}

	@Test
	public void homeRefreshSavesTheProjectXmlAndMergesTheServersRecordsIntoSqlite() throws Exception {
		String id = userWithProject("13800000012");
		// Stored on the server before login, so the first refresh has a record to fetch.
		storeRecord(id, "R1", "2015-06-02", "61");
		HomeActivity home = (HomeActivity) logIn("13800000012");
		waitFor(() -> count("select count(*) from casedata where ID='R1' and UserID=?", id) == 1);
		// The project's XML version in the P001 prefs and a non-empty P001.xml must both be
		// present.
		waitFor(() -> "2015-06-01 10:00:00".equals(prefs("P001").getString("XMLDisease", null)) && home.getFileStreamPath("P001.xml").length() > 0);
		// the drugs stored, and the user's programme status (priority 0) brings up the programme tab
		waitFor(() -> count("select count(*) from drug where DrugName=?", "甲氨蝶呤") == 1
				&& "third".equals(home.tabHost.getCurrentTabTag()));
		assertEquals("李顾问", CommonUtils.currentUser.name);
		// Running ChartService fills home's chart pages.
		runService(ChartService.class);
		waitFor(() -> !home.pageItems.isEmpty());
		// This record reaches the server after the first sync, so only a new refresh can bring it
		// in.
		storeRecord(id, "R2", "2015-06-09", "60");
		// Only ACTION_DOWN is dispatched: the refresh button has to react to the touch itself, not
		// to a click.
		home.findViewById(R.id.home_case_history_three_btn_refresh).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Both records are now in casedata for this user.
		waitFor(() -> count("select count(*) from casedata where UserID=?", id) == 2);
	}

	@Test
	public void homesTabsSettingsRowsAndBadges() throws Exception {
		String id = userWithProject("13800000013");
		// An answered opinion waiting on the server makes the feedback badge show after login.
		server.answerOpinion(id, "P001", "已收到您的反馈");
		HomeActivity home = (HomeActivity) logIn("13800000013");
		waitFor(() -> home.feedbackBadge.getVisibility() == View.VISIBLE && home.fiveBadge.getVisibility() == View.VISIBLE
				&& !BaseActivity.caseHistories.isEmpty() && "third".equals(home.tabHost.getCurrentTabTag()));
		int[] radios = { R.id.home_content_rbtn_first, R.id.home_content_rbtn_second, R.id.home_content_rbtn_third,
				R.id.home_content_rbtn_four, R.id.home_content_rbtn_five };
		Class<?>[] screens = { CaseHistoryOneActivity.class, CaseHistoryActivity.class, HolderTomorrowActivity.class,
				HealthTipsActivity.class, QuestionsActivity.class };
		// Each radio button selects the tab at its own index, and that tab's screen is the class
		// at the same index.
		for (int i = 0; i < radios.length; i++) {
			click(home, radios[i]);
			assertEquals(i, home.tabHost.getCurrentTab());
			assertTrue(screens[i].isInstance(tabs.get(home.tabHost.getCurrentTabTag())));
		}
		// the project's six record modules and the two reminder tiles
		assertEquals(8, ((GridView) tabs.get("second").findViewById(R.id.home_case_history_grid_view)).getAdapter().getCount());
		// the gear opens the settings panel; a tab screen's gear closes it again
		home.findViewById(R.id.btn_back).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitFor(() -> home.flipperView.flipped);
		tabs.get("second").findViewById(R.id.btn_back).performClick();
		waitFor(() -> !home.flipperView.flipped);
		// Opening feedback hides its badge and starts the feedback screen.
		click(home, R.id.verification_rl6);
		assertEquals(View.INVISIBLE, home.feedbackBadge.getVisibility());
		assertEquals(UserVerificationFeedbackActivity.class.getName(), nextStarted(home));
		int[] rows = { R.id.verification_rl1, R.id.verification_rl2, R.id.verification_rl7, R.id.verification_rl10,
				R.id.verification_rl11 };
		Class<?>[] rowScreens = { OwnInfoActivity.class, UserVerificationChangePasswordActivity.class,
				UserVerificationAboutActivity.class, NotificationActivity.class, UserVerificationQiehuanActivity.class };
		// Each settings row starts the screen at the same index.
		for (int i = 0; i < rows.length; i++) {
			click(home, rows[i]);
			assertEquals(rowScreens[i].getName(), nextStarted(home));
		}
	}

	@Test
	public void withoutAProjectHomeShowsOnlyTheProjectSwitch() {
		// Only an id is set, with no projectId, as for a user without a project.
		prefs("userinfo").edit().putString("id", "U1").commit();
		HomeActivity home = launch(HomeActivity.class, null);
		assertEquals("zero", home.tabHost.getCurrentTabTag());
		assertTrue(tabs.get("zero") instanceof UserVerificationQiehuanActivity);
		assertEquals(View.GONE, home.radioGroup.getVisibility());
	}

	@Test
	public void chartsOfTheStoredRecordsFillTheFirstTabAndDetailOpensTheModule() throws Exception {
		String id = userWithProject("13800000014");
		storeRecord(id, "R1", "2015-06-02", "61");
		storeRecord(id, "R2", "2015-06-09", "60");
		HomeActivity home = (HomeActivity) logIn("13800000014");
		runService(ChartService.class);
		waitFor(() -> !home.pageItems.isEmpty());
		// There is one chart page per chart config; the first is the weight chart, whose first
		// child shows its unit.
		assertEquals(BaseActivity.chartConfigs.size(), home.pageItems.size());
		assertEquals("体重", home.pageTitleText.getText().toString());
		assertEquals("单位：kg", ((TextView) ((ViewGroup) home.pageItems.get(0)).getChildAt(0)).getText().toString());
		// The detail button on the first tab opens the record module for the chart's title.
		tabs.get("first").findViewById(R.id.btn_detail).performClick();
		// The keyguard lock must still be enabled after the tap.
		assertTrue(shadowOf(((KeyguardManager) home.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test")).isEnabled());
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(CaseHistoryThreeInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("体重", detail.getStringExtra("titleName"));
		// Launching the module from that intent shows its 基本信息 title.
		Activity module = launch(CaseHistoryThreeInfoActivity.class, detail);
		assertEquals("基本信息", ((TextView) module.findViewById(R.id.title_font)).getText().toString());
	}

	@Test
	public void theOfflineQueueIsSentOnRefreshAndOnTheHomeKeyAndLeavesTheQueue() throws Exception {
		String id = userWithProject("13800000015");
		// Queued before login, so the sync service has a row to send.
		queue(id, "Q1", "62");
		HomeActivity home = (HomeActivity) logIn("13800000015");
		runService(SynServiceDataToServer.class);
		// The sync table is empty once its rows have been sent.
		waitFor(() -> count("select count(*) from sync") == 0);
		// A Lastdate far in the past asks for all of the user's stored data, which must hold Q1
		// with weight 62.
		String stored = post("/User/GetData/", "userid", id, "Project", "P001", "Lastdate", "1900-1-1 00:00:00");
		assertTrue(stored, stored.contains("\"Q1\"") && stored.contains(">62<"));
		queue(id, "Q2", "63");
		// Cleared so that any service found afterwards was started by the home-key broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// A close-system-dialogs broadcast with reason homekey, as the home key sends it.
		home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		runService(SynServiceDataToServer.class);
		waitFor(() -> count("select count(*) from sync") == 0);
		assertTrue(post("/User/GetData/", "userid", id, "Project", "P001", "Lastdate", "1900-1-1 00:00:00").contains(">63<"));
	}

	@Test
	public void versionCheckFromSettingsSaysNoUpdateThenOpensTheNewReleaseAfterTheDataWarning() throws Exception {
		userWithProject("13800000016");
		HomeActivity home = (HomeActivity) logIn("13800000016");
		// Clears earlier toasts so only the version check's toast can end the wait.
		ShadowToast.reset();
		click(home, R.id.verification_rl8);
		// With no newer release, the check answers with the wuxugengxin text.
		waitFor(() -> home.getString(R.string.wuxugengxin).equals(ShadowToast.getTextOfLatestToast()));

		String apk = "http://127.0.0.1:" + server.port() + "/files/app/xmlmha-1.1.apk";
		// A release with version code 2 and name 1.1 is now on offer.
		server.releaseVersion(2, "1.1", apk);
		click(home, R.id.verification_rl8);
		// Waits until the newest dialog carries the offer text for 1.1.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tips) != null
				&& "有新版本1.1可供更新".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getText().toString()));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.btn_ok).performClick();
		// Accepting the offer opens a second, warning dialog; only its OK starts the view of the
		// APK URL.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning != offer && warning.isShowing());
		warning.findViewById(R.id.btn_ok).performClick();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
		// Confirming also sets isFirstIn in the login prefs.
		assertTrue(home.getSharedPreferences("login", 0).getBoolean("isFirstIn", false));
	}

	@Test
	public void offlineTheRefreshTheVersionCheckAndTheHomeKeySendNothing() throws Exception {
		userWithProject("13800000017");
		HomeActivity home = (HomeActivity) logIn("13800000017");
		waitFor(() -> !BaseActivity.caseHistories.isEmpty());
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app counts as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Cleared so the loop below sees only services started after going offline.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		ShadowToast.reset();
		home.findViewById(R.id.home_case_history_three_btn_refresh).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The refresh is refused at once with the offline toast, so no wait is needed.
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(home, R.id.verification_rl8);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every started service and fails if any of them is the sync service.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			assertFalse(i.toString(), i.getComponent() != null && SynServiceDataToServer.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	/** A weight record queued while offline, in the shape the record form queues it (sync type 1). */
	private static void queue(String userId, String recordId, String weight) throws Exception {
		// One sync row of type 1 whose data is a JSON array holding a single weight record;
		// examineId is the record id.
		String xml = "<item id=\"ca4a3bb7-2bf7-47e3-85ef-6987efa31ce5\"><field id=\"4333cb64-e68c-41da-a34e-027880214d4f\""
				+ " title=\"体重\" unit=\"kg\">" + weight + "</field></item>";
		String data = new JSONArray().put(new JSONObject().put("ID", recordId).put("UserID", userId).put("Data", xml)
				.put("ConfigType", "ca4a3bb7-2bf7-47e3-85ef-6987efa31ce5").put("ProjectID", "P001").put("DataType", "A")).toString();
		SyncDatabaseHelper helper = new SyncDatabaseHelper(RuntimeEnvironment.getApplication());
		helper.getWritableDatabase().execSQL("insert into sync(type, data, Datatype, projectId, examineId) values (?, ?, ?, ?, ?)",
				new Object[] { "1", data, "A", "P001", recordId });
		helper.close();
	}

	private static String nextStarted(Activity activity) {
		// Takes the next started activity off the queue; with none started the call fails with a
		// null pointer.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** A 基本信息 record (weight) stored on the server, as the record form sends it. */
	private void storeRecord(String userId, String recordId, String date, String weight) throws Exception {
		// A record with a date field and a weight field, posted through SetData as a one-element
		// JSON array.
		String xml = "<item id=\"ca4a3bb7-2bf7-47e3-85ef-6987efa31ce5\">"
				+ "<field id=\"fd137a8b-3933-4a7e-bf9f-4b065b1c0061\" title=\"记录日期\" unit=\"\">" + date + "</field>"
				+ "<field id=\"4333cb64-e68c-41da-a34e-027880214d4f\" title=\"体重\" unit=\"kg\">" + weight + "</field></item>";
		JSONObject record = new JSONObject().put("ID", recordId).put("Data", xml).put("DataType", "A")
				.put("ConfigType", "ca4a3bb7-2bf7-47e3-85ef-6987efa31ce5");
		post("/User/SetData/", "userid", userId, "projectid", "P001", "data", new JSONArray().put(record).toString());
	}

	// Returns the first column of the first row, or 0 when no row comes back; try-with-resources
	// closes the cursor before finally closes the helper.
	private static int count(String sql, String... args) {
		SyncDatabaseHelper helper = new SyncDatabaseHelper(RuntimeEnvironment.getApplication());
		try (Cursor c = helper.getReadableDatabase().rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			helper.close();
		}
	}
}
