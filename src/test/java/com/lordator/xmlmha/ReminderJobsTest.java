/*
 * Drives the reminder screens end to end under Robolectric: each test signs in a registered user,
 * fills and submits the visit or medicine reminder forms, or syncs reminders straight to the
 * server. It then checks the local DAO tables, the server's index responses and the alarms left in
 * the shadow AlarmManager. Screen-to-screen navigation is done by hand: `follow` picks up the
 * started screen and `returnResult` feeds its result back to the caller. Alarm tests then fire the
 * scheduled alarm and idle the main looper so that the receiver's ringing dialog and PlayMusic
 * service can be inspected.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.alarm.AlarmReceiver;
import com.lordator.xmlmha.db.FollowUpDao;
import com.lordator.xmlmha.db.RemindDao;
import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.util.AlarmalertCallTimePickBroadcast;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.RemindAddService;
import com.lordator.xmlmha.util.RemindYaoAddService;
import com.lordator.xmlmha.view.PlayMusic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest extends AppHarness {

	/**
	 * Date-only pattern shared by every test, both for typing dates into forms and, by parsing,
	 * for getting local midnight of a day.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void aVisitReminderIsStoredSyncedAndSetsItsAlarmBeforeTheVisit() throws Exception {
		// Each test signs in with its own mobile number, so reminders stored on the server for one
		// test don't appear in another test's index.
		String userId = signIn("13800000101");
		RemindActivity list = launch(RemindActivity.class, null);
		// On the list screen this button opens the add screen, which `follow` then returns.
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity add = follow(list);
		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.DAY_OF_YEAR, 1);
		// The visit is tomorrow at 10:00 with a note, so it is never rejected as past.
		type(add, R.id.user_verification_remind_add_et1, "复诊");
		type(add, R.id.user_verification_remind_add_et5, DAY.format(visit.getTime()));
		type(add, R.id.user_verification_remind_add_et2, "10:00");
		type(add, R.id.user_verification_remind_add_et4, "带上化验单");
		click(add, R.id.user_verification_remind_add_rl3);
		Activity offsets = follow(add);
		ListView options = (ListView) offsets.findViewById(R.id.remind_add_time_lv);
		// Row 2 of the offset list is the option the next assert expects: 15 minutes before the
		// event.
		options.getAdapter().getView(2, null, options).performClick();
		returnResult(add, offsets);
		assertEquals("15分钟前", text(add, R.id.user_verification_remind_add_tv3));
		click(add, R.id.remind_add_btn_sumbit);
		// The success toast comes from a background sync, so the test polls instead of checking
		// once.
		waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));

		List<RemindItem> stored = new FollowUpDao(app()).findAll();
		assertEquals(1, stored.size());
		assertEquals("复诊", stored.get(0).getSubject());
		String index = index(userId);
		// The server's index must hold the same subject and offset that were stored locally.
		assertTrue(index, index.contains("\"Subject\":\"复诊\"") && index.contains("\"RemindTime\":\"15分钟前\""));

		// Returning to the list screen and running the service is what schedules the alarm;
		// submitting alone is not relied on here.
		returnResult(list, add);
		runService(RemindAddService.class);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The trigger is the visit time minus the offset: tomorrow 10:00 minus 15 minutes gives
		// tomorrow 09:45:00.000.
		visit.set(Calendar.HOUR_OF_DAY, 9);
		visit.set(Calendar.MINUTE, 45);
		visit.set(Calendar.SECOND, 0);
		visit.set(Calendar.MILLISECOND, 0);
		assertEquals(visit.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(AlarmalertCallTimePickBroadcast.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aDailyMedicineReminderSetsARepeatingAlarmThatRingsAndShowsTheDrug() throws Exception {
		String userId = signIn("13800000102");
		RemindYaoActivity list = launch(RemindYaoActivity.class, null);
		click(list, R.id.home_case_history_three_btn_refresh);
		Activity add = follow(list);
		click(add, R.id.user_verification_remind_yao_add_rl1);
		Select_Yao_Activity drugs = (Select_Yao_Activity) follow(add);
		// The drug picker loads its list in the background; the test waits for 7 rows, and the
		// last of them is the add-drug footer.
		waitFor(() -> drugs.listAdapter != null && drugs.listAdapter.getCount() == 7);
		footer(drugs.listView).performClick();
		Activity newDrug = follow(drugs);
		// The new-drug screen's first content child is a form whose child 0 is the name field and
		// whose child 1 is the save control.
		ViewGroup form = (ViewGroup) ((ViewGroup) newDrug.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText("自备药");
		form.getChildAt(1).performClick();
		returnResult(drugs, newDrug);
		// After the new drug is added it sits at position 7, just past the server's rows; clicking
		// it ticks it, and the refresh button confirms the choice.
		drugs.listAdapter.getView(7, null, drugs.listView).performClick();
		click(drugs, R.id.home_case_history_three_btn_refresh);
		returnResult(add, drugs);
		assertEquals("自备药", text(add, R.id.user_verification_remind_yao_add_tv1_info));

		click(add, R.id.user_verification_remind_yao_add_rl3);
		Activity repeat = follow(add);
		ListView cycles = (ListView) repeat.findViewById(R.id.select_time_list);
		// Row 1 of the cycle list is the daily cycle, which the server check below expects as
		// "每天".
		cycles.getAdapter().getView(1, null, cycles).performClick();
		click(repeat, R.id.home_case_history_three_btn_refresh);
		returnResult(add, repeat);
		click(add, R.id.user_verification_remind_yao_add_rl9);
		Activity offsets = follow(add);
		ListView options = (ListView) offsets.findViewById(R.id.remind_add_time_lv);
		// As in the visit test, row 2 is the 15-minute-before offset.
		options.getAdapter().getView(2, null, options).performClick();
		returnResult(add, offsets);
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_YEAR, 1);
		type(add, R.id.user_verification_remind_yao_add_tv8_info, DAY.format(start.getTime()));
		type(add, R.id.user_verification_remind_yao_add_tv2_info, "08:00");
		click(add, R.id.user_verification_remind_yao_add_btn_sumbit);
		waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("自备药", new RemindDao(app()).getAll().get(0).getMedicine());
		// Medicine reminders are read back from a separate endpoint that also takes the user id
		// and project.
		String index = post("/MedRemind/Index/", "Userid", userId, "projectid", "P001");
		assertTrue(index, index.contains("\"Drug\":\"自备药\"") && index.contains("\"RepeatTime\":\"每天\""));

		returnResult(list, add);
		runService(RemindYaoAddService.class);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// Start date tomorrow at 08:00 minus 15 minutes gives a first trigger of 07:45 tomorrow,
		// repeating every AlarmManager.INTERVAL_DAY.
		start.set(Calendar.HOUR_OF_DAY, 7);
		start.set(Calendar.MINUTE, 45);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals(start.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		alarms().fireAlarm(alarm);
		// Idling the main looper lets the broadcast run, and with it the service start and the
		// dialog, before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlayMusic.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		Dialog ringing = ShadowDialog.getLatestDialog();
		assertTrue(ringing.isShowing());
		assertEquals("用药提醒", ((TextView) ringing.findViewById(R.id.text_title)).getText().toString());
		assertEquals("自备药", ((TextView) ringing.findViewById(R.id.tips)).getText().toString());
	}

	@Test
	public void anOverdueInjectionAsksOnHomeAndSavesThePredictedDateWithItsAlarm() throws Exception {
		String userId = signIn("13800000103");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -1);
		String yesterday = DAY.format(day.getTime());
		// Seeds a first injection dated yesterday; with nothing done since, the home screen treats
		// it as overdue and asks about it.
		post("/Treatment/SaveTreatment", "_UserID", userId, "XMLType", "2", "_XmlSort", "1", "TreatmentDate", yesterday);
		launch(HomeActivity.class, null);
		// The question dialog appears asynchronously, and only the one with the no-radio is the
		// right dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_no) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您是否已经打了第1针", ((TextView) ask.findViewById(R.id.text_view_date_title)).getText().toString());
		ask.findViewById(R.id.radio_no).performClick();
		((TextView) ask.findViewById(R.id.et_prediction_to_embalm_time)).setText(yesterday);
		ask.findViewById(R.id.dialog_btn_keep).performClick();
		// A predicted date earlier than today is refused with this toast, and the dialog stays
		// open for another try.
		assertEquals("添加时预计打针时间，不能小于今天！", ShadowToast.getTextOfLatestToast());

		// Yesterday plus 8 days is 7 days from today, which passes the not-before-today rule.
		day.add(Calendar.DAY_OF_YEAR, 8);
		((TextView) ask.findViewById(R.id.et_prediction_to_embalm_time)).setText(DAY.format(day.getTime()));
		ask.findViewById(R.id.dialog_btn_keep).performClick();
		waitFor(() -> !ask.isShowing());
		String saved = post("/Treatment/GetTreatment", "UserID", userId);
		// The predicted date is saved on the server as the next injection, with sort 2 and the
		// same type 2.
		assertTrue(saved, saved.contains("\"TreatmentDate\":\"" + DAY.format(day.getTime()) + "\",\"XMLSort\":2,\"XMLType\":2"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The injection alarm fires at local midnight of the predicted date, which is what parsing
		// the date-only string yields.
		assertEquals(DAY.parse(DAY.format(day.getTime())).getTime(), alarm.getTriggerAtMs());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aThirdInjectionsPastAlarmIsNotArmedAgainWhenItFires() throws Exception {
		String userId = signIn("13800000109");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -20);
		// A third injection dated 20 days ago, so its reminder time is already behind us when the
		// home screen schedules it.
		post("/Treatment/SaveTreatment", "_UserID", userId, "XMLType", "1", "_XmlSort", "3", "TreatmentDate", DAY.format(day.getTime()));
		launch(HomeActivity.class, null);
		waitFor(() -> alarms().peekNextScheduledAlarm() != null);
		assertEquals(3, CommonUtils.getEmbalmSort(app()));
		// Firing the alarm must not reschedule it: after the receiver runs, no alarm is left.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void theDrugListsReturnTheServersAndTheAddedDrugsTheUserTicked() throws Exception {
		signIn("13800000104");
		// The ticked-drug list is static, so it is cleared first; otherwise drugs left from an
		// earlier test would join the result string.
		UseDrugControlActivity.drugItems.clear();
		UseDrugControlActivity control = launch(UseDrugControlActivity.class, null);
		waitFor(() -> control.listAdapter != null && control.listAdapter.getCount() == 7);
		footer(control.listView).performClick();
		Activity newDrug = follow(control);
		ViewGroup form = (ViewGroup) ((ViewGroup) newDrug.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText("自备药");
		form.getChildAt(1).performClick();
		returnResult(control, newDrug);
		control.listAdapter.getView(0, null, control.listView).performClick();
		// Position 0 is a server drug and position 7 is the drug just added; ticking both yields
		// their names in list order, each followed by a space.
		control.listAdapter.getView(7, null, control.listView).performClick();
		click(control, R.id.use_drug_control_add_yao);
		assertEquals("甲氨蝶呤 自备药 ", shadowOf(control).getResultIntent().getStringExtra("add"));

		EmergencyMedicineActivity emergency = launch(EmergencyMedicineActivity.class, null);
		waitFor(() -> emergency.medicineAdapter != null && emergency.medicineAdapter.getCount() == 7);
		// Position 5 of the emergency list is the drug the result expects, again with a trailing
		// space.
		emergency.medicineAdapter.getView(5, null, emergency.medicineList).performClick();
		click(emergency, R.id.emergency_medicine_add_yao);
		assertEquals("布洛芬 ", shadowOf(emergency).getResultIntent().getStringExtra("addtwo"));
	}

	@Test
	public void aVisitReminderListedFromTheServerRingsAndShowsItsSubjectAtItsMinute() throws Exception {
		String userId = signIn("13800000105");
		// The visit time is cut to the minute, so its 15-minute-earlier trigger lands at the start
		// of the current minute; waiting until second 45 or earlier leaves the rest of the test
		// about 15 seconds in that same minute.
		while (Calendar.getInstance().get(Calendar.SECOND) > 45) {
			Thread.sleep(1000);
		}
		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.MINUTE, 15);
		String visitTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(visit.getTime());
		// The reminder reaches the phone only through the server, as if synced from another
		// device; launching the list and running the service then pull it in and schedule it.
		syncVisit(userId, "v1", "抽血复查", visitTime, "15分钟前");
		launch(RemindActivity.class, null);
		runService(RemindAddService.class);
		assertEquals("抽血复查", new FollowUpDao(app()).findAll().get(0).getSubject());

		// The alarm is then fired after the harness's freshProcess, and the ringing dialog must
		// still show the subject.
		freshProcess();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlayMusic.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		Dialog ringing = ShadowDialog.getLatestDialog();
		assertTrue(ringing.isShowing());
		assertEquals("随访提醒", ((TextView) ringing.findViewById(R.id.text_title)).getText().toString());
		assertEquals("抽血复查", ((TextView) ringing.findViewById(R.id.tips)).getText().toString());
		KeyguardManager.KeyguardLock lock = ((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE))
				.newKeyguardLock("test");
		// While the dialog rings the keyguard is disabled; pressing OK turns it back on.
		assertFalse(shadowOf(lock).isEnabled());
		ringing.findViewById(R.id.btn_ok).performClick();
		assertTrue(shadowOf(lock).isEnabled());
	}

	@Test
	public void theAddScreensRefuseMissingOrPastValuesAndStoreOrSendNothing() throws Exception {
		String userId = signIn("13800000106");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -1);
		RemindAddActivity visit = launch(RemindAddActivity.class, null);
		// The checks run in a fixed order: an empty time is reported first, then empty content,
		// then a past date, each shown by the latest toast.
		type(visit, R.id.user_verification_remind_add_et2, "");
		click(visit, R.id.remind_add_btn_sumbit);
		assertEquals("时间/日期不能为空", ShadowToast.getTextOfLatestToast());
		type(visit, R.id.user_verification_remind_add_et2, "10:00");
		type(visit, R.id.user_verification_remind_add_et5, DAY.format(day.getTime()));
		click(visit, R.id.remind_add_btn_sumbit);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(visit, R.id.user_verification_remind_add_et1, "复诊");
		click(visit, R.id.remind_add_btn_sumbit);
		assertEquals("时间过期", ShadowToast.getTextOfLatestToast());
		// A refused submit leaves the screen open rather than finishing it.
		assertFalse(visit.isFinishing());

		RemindYaoAddActivity medicine = launch(RemindYaoAddActivity.class, null);
		click(medicine, R.id.user_verification_remind_yao_add_btn_sumbit);
		assertEquals("请选择药物！", ShadowToast.getTextOfLatestToast());
		// The medicine is passed in as an intent extra, so only the past start date is left to
		// fail.
		medicine = launch(RemindYaoAddActivity.class, new Intent().putExtra("medicine", "布洛芬"));
		type(medicine, R.id.user_verification_remind_yao_add_tv8_info, DAY.format(day.getTime()));
		click(medicine, R.id.user_verification_remind_yao_add_btn_sumbit);
		assertEquals("时间过期", ShadowToast.getTextOfLatestToast());
		assertFalse(medicine.isFinishing());

		// No refused submit may leave a row locally or an entry in either server list.
		assertTrue(new FollowUpDao(app()).findAll().isEmpty() && new RemindDao(app()).getAll().isEmpty());
		assertTrue(index(userId).contains("\"data\":[]"));
		assertTrue(post("/MedRemind/Index/", "Userid", userId).contains("\"data\":[]"));
	}

	@Test
	public void deletingAVisitReminderByLongPressRemovesItHereAndOnTheServerAndCancelsItsAlarm() throws Exception {
		String userId = signIn("13800000107");
		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.DAY_OF_YEAR, 1);
		syncVisit(userId, "v2", "复诊", DAY.format(visit.getTime()) + " 10:00", "事件发生时");
		RemindActivity list = launch(RemindActivity.class, null);
		runService(RemindAddService.class);
		assertEquals(1, alarms().getScheduledAlarms().size());

		// The ListView has no child rows until it is laid out, so the test gives it a size before
		// using getChildAt.
		list.remindListView.layout(0, 0, 480, 800);
		list.remindListView.getChildAt(0).performLongClick();
		// Item 1 of the long-press menu is the delete choice, and the positive button confirms it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server records the deletion in its index's delete list, under the reminder's ID; the
		// test polls until it shows up.
		waitFor(() -> index(userId).contains("\"delete\":[{\"ID\":\"v2\"}]"));
		assertTrue(new FollowUpDao(app()).findAll().isEmpty());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void eachTickTurnsItsOwnVisitReminderOffAndOn() throws Exception {
		String userId = signIn("13800000108");
		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.DAY_OF_YEAR, 1);
		syncVisit(userId, "v3", "复诊", DAY.format(visit.getTime()) + " 10:00", "事件发生时");
		syncVisit(userId, "v4", "抽血", DAY.format(visit.getTime()) + " 11:00", "事件发生时");
		RemindActivity list = launch(RemindActivity.class, null);
		waitFor(() -> list.remindListView.getAdapter() != null && list.remindListView.getAdapter().getCount() == 2);
		// Earlier service starts are cleared so that the next started service can only come from
		// the tick below.
		shadowOf(app()).clearStartedServices();
		list.remindListView.layout(0, 0, 480, 800);
		list.remindListView.getChildAt(0).findViewById(R.id.remind_item_btn).performClick();
		list.remindListView.getChildAt(1).findViewById(R.id.remind_item_btn).performClick();
		for (RemindItem item : new FollowUpDao(app()).findAll()) {
			// A first click on each row's tick sets only that row's reminder to status "0"; the
			// subject is the failure message.
			assertEquals(item.getSubject(), "0", item.getStatus());
		}
		list.remindListView.getChildAt(0).findViewById(R.id.remind_item_btn).performClick();
		// Ticking a row back on starts RemindAddService to schedule it again.
		assertEquals(RemindAddService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aVisitReminderChangedOnTheServerIsListedAndScheduledWithItsNewSubjectAndTime() throws Exception {
		String userId = signIn("13800000110");
		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.DAY_OF_YEAR, 1);
		syncVisit(userId, "v5", "复诊", DAY.format(visit.getTime()) + " 10:00", "事件发生时");
		HomeActivity home = launch(HomeActivity.class, null);
		click(home, R.id.verification_rl4);
		RemindActivity first = (RemindActivity) follow(home);
		waitFor(() -> first.remindListView.getAdapter() != null && first.remindListView.getAdapter().getCount() == 1);

		// Syncing the same ID again with a new subject and time replaces the reminder on the
		// server.
		syncVisit(userId, "v5", "抽血", DAY.format(visit.getTime()) + " 11:00", "事件发生时");
		shadowOf(app()).clearStartedServices();
		click(home, R.id.verification_rl4);
		RemindActivity list = (RemindActivity) follow(home);
		// Reopening the list from home has to show the changed reminder as its only row, not a
		// second one.
		waitFor(() -> list.remindListView.getAdapter() != null && list.remindListView.getAdapter().getCount() == 1);
		list.remindListView.layout(0, 0, 480, 800);
		View row = list.remindListView.getChildAt(0);
		assertEquals("抽血", ((TextView) row.findViewById(R.id.remind_item_tv_title)).getText().toString());
		assertEquals("11:00", ((TextView) row.findViewById(R.id.remind_item_tv_time)).getText().toString());

		runService(RemindAddService.class);
		// With the offset "事件发生时" the trigger equals the new visit time, tomorrow at 11:00.
		visit.set(Calendar.HOUR_OF_DAY, 11);
		visit.set(Calendar.MINUTE, 0);
		visit.set(Calendar.SECOND, 0);
		visit.set(Calendar.MILLISECOND, 0);
		assertEquals(visit.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
	}

	// ---- helpers ----

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A registered user whose login put the id and project into prefs, as LoginRunnable does. */
	private String signIn(String mobile) throws Exception {
		// Registers on the server, then writes the id and a fixed project "P001" into prefs; the
		// index queries below use the same project.
		String id = registerUser(mobile, "password1");
		CommonUtils.saveUserAttribute("id", app(), id);
		CommonUtils.saveUserAttribute("projectId", app(), "P001");
		return id;
	}

	/** A visit reminder stored on the server as another phone of the user would sync it. */
	private void syncVisit(String userId, String id, String subject, String visitTime, String offset) throws Exception {
		// Builds a single reminder entry in the shape the sync endpoint takes; the fixed create,
		// update and alarm stamps don't matter to the tests, which go by VisitTime and RemindTime.
		JSONObject item = new JSONObject().put("Datatype", "A").put("ID", id).put("CreateDate", "2026-01-01 08:00:00")
				.put("UpdateDate", "2026-01-01 08:00:00").put("CreateUser", userId).put("Subject", subject)
				.put("VisitTime", visitTime).put("RemindTime", offset).put("Contents", "").put("ProjectID", "P001")
				.put("Status", "1").put("Alarm", "2026-01-01 08:00:00");
		post("/VisitRemind/Syn/", "Data", new JSONArray().put(item).toString());
	}

	private String index(String userId) {
		// Wraps the checked exception in an AssertionError, so callers such as the delete test's
		// waitFor condition can call it without handling one.
		try {
			return post("/VisitRemind/Index/", "Userid", userId, "projectid", "P001");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void returnResult(Activity caller, Activity callee) {
		// Passes the callee's starting intent, result code and result intent to the caller, which
		// runs its onActivityResult as if the callee had finished.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	private static View footer(ListView list) {
		// Builds the view at the last adapter position, which in the drug lists is the add-drug
		// footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static ShadowAlarmManager alarms() {
		// Shadow of the application's AlarmManager, through which the tests read and fire the
		// scheduled alarms.
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}
}
