/*
 * Robolectric tests drive the records tab and the screens it opens against a running test server.
 * They check what each form computes, what it stores on the server, what it queues locally when
 * offline and what it deletes. Each test first calls loginWithProject, which sets userId;
 * storedRecords and deletedOnServer then read that user's data back from /User/GetData/. Screens
 * are reached by tapping tiles and following the activities they start. Form and picker results
 * are handed back by hand with receiveResult, and static state on BaseActivity and
 * UseDrugControlActivity is reset before every test.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.TextFileWriter;
import com.lordator.xmlmha.zoom_image.ImagePagerActivity;

/**
 * Extends AppHarness, whose helpers (launch, follow, click, waitFor, post, logIn, registerUser,
 * server) supply the screen navigation and server access these tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends AppHarness {

	/**
	 * Config type that the stored basic-info record carries; the online test checks it on the
	 * server and the offline test uses it to query the local store.
	 */
	private static final String BASIC_INFO = "ca4a3bb7-2bf7-47e3-85ef-6987efa31ce5";
	/**
	 * Set by loginWithProject and read by storedRecords and deletedOnServer, so those helpers only
	 * give meaningful answers after a login in the same test.
	 */
	private String userId;

	/**
	 * Static fields outlive a single test in the same JVM, so a record, refresh flag or drug list
	 * left by an earlier test would otherwise leak into the next one.
	 */
	@Before
	public void clearSharedState() {
		BaseActivity.currentRecord = null;
		BaseActivity.needRefresh = false;
		UseDrugControlActivity.drugItems.clear();
	}

	@Test
	public void recordsTabShowsTheProjectsModulesAndOpensEachByItsTemplate() throws Exception {
		loginWithProject("13800000020");
		CaseHistoryActivity tab = launch(CaseHistoryActivity.class, null);
		GridView grid = (GridView) tab.findViewById(R.id.home_case_history_grid_view);
		String[] titles = { "基本信息", "用药记录", "检查", "日记", "自我评估", "健康问卷", "随访提醒", "用药提醒" };
		Class<?>[] screens = { CaseHistoryThreeInfoAddActivity.class, CaseHistoryFourActivity.class,
				CaseHistoryThreeActivity.class, CaseHistoryFiveActivity.class, CaseHistoryThreeInfoActivity.class,
				CaseHistoryThreeInfoAddActivity.class, RemindActivity.class, RemindYaoActivity.class };
		// The grid must hold exactly the eight expected tiles; the loop then checks each title and
		// the activity class its click starts, in the same order as the two arrays.
		assertEquals(titles.length, grid.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], ((TextView) tile.findViewById(R.id.home_case_history_item_tv)).getText().toString());
			grid.performItemClick(tile, i, i);
			// getNextStartedActivity consumes the started intent, so each iteration sees only the
			// screen its own click opened.
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void addingABasicInfoRecordCalculatesTheBmiAndStoresItOnTheServer() throws Exception {
		CaseHistoryThreeInfoAddActivity add = openBasicInfoForm("13800000021");
		fillBasicInfo(add);
		// The form derives this value as soon as the fields are set: with 175 and 70 entered, 70 /
		// 1.75² = 22.86, shown cut to one decimal as 22.8.
		assertEquals("22.8", field(add, "6f9b94ec-99df-4efe-939d-16f54f3e904d").getText().toString());
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		assertEquals("数据添加成功", ShadowToast.getTextOfLatestToast());
		JSONArray stored = storedRecords();
		assertEquals(1, stored.length());
		assertEquals(BASIC_INFO, stored.getJSONObject(0).getString("ConfigType"));
		assertTrue(stored.getJSONObject(0).getString("Data").contains(">22.8</field>"));

		// Tapping the same tile again now opens the stored record for editing, so the title
		// changes and the earlier value 175 is shown.
		CaseHistoryThreeInfoAddActivity edit = (CaseHistoryThreeInfoAddActivity) openTile(0);
		assertEquals("编辑基本信息", ((TextView) edit.findViewById(R.id.title_font)).getText().toString());
		assertEquals("175", field(edit, "a0d633f4-2c3c-4f09-8def-cde170fd10fd").getText().toString());
		field(edit, "4333cb64-e68c-41da-a34e-027880214d4f").setText("80");
		// Lets the form run any work it posted to the main looper in response to the edit before
		// save is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(edit, R.id.home_case_history_three_btn_refresh);
		waitFor(edit::isFinishing);
		stored = storedRecords();
		// Still one record: the edit replaces the stored one rather than adding a second, and its
		// DataType is E. With 80 the same rule gives 80 / 3.0625 = 26.12, stored as 26.1.
		assertEquals(1, stored.length());
		assertEquals("E", stored.getJSONObject(0).getString("DataType"));
		assertTrue(stored.getJSONObject(0).getString("Data").contains(">26.1</field>"));
	}

	@Test
	public void offlineTheRecordIsStoredLocallyAndQueued() throws Exception {
		CaseHistoryThreeInfoAddActivity add = openBasicInfoForm("13800000022");
		fillBasicInfo(add);
		ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the form take its offline path on save.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		// The record is kept in the local store and queued for sync with DataType A, the queue
		// entry holding a JSON array whose first element has the record's XML.
		assertEquals(1, new CaseLoader(add).queryRecords(BASIC_INFO, null, add).size());
		java.util.List<SyncRecord> queued = new DataHelper(add).getSyncRecords(1, add);
		assertEquals(1, queued.size());
		assertEquals("A", queued.get(0).getDataType());
		assertTrue(new JSONArray(queued.get(0).getData()).getJSONObject(0).getString("Data").contains(">22.8</field>"));
		// Nothing reached the server, which shows the record went only to the local store and the
		// queue.
		assertEquals(0, storedRecords().length());
	}

	@Test
	public void theFormPromptsForMissingAndUnsavedValuesAndSavesOutOfRangeOnlyWhenConfirmed() throws Exception {
		CaseHistoryThreeInfoAddActivity add = openBasicInfoForm("13800000026");
		// Saving an empty form stops at the first missing value, the record date, with a toast.
		click(add, R.id.home_case_history_three_btn_refresh);
		assertEquals("请输入记录日期", ShadowToast.getTextOfLatestToast());
		fillBasicInfo(add);
		// Going back with filled but unsaved values raises a confirmation dialog, and the activity
		// keeps running until that dialog is answered.
		click(add, R.id.btn_back);
		assertEquals("信息尚未保存，确定要返回吗？", dialogText());
		assertFalse(add.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		// A weight of 400 is outside the allowed range; saving now shows a warning dialog, and
		// nothing is stored until its OK button is pressed.
		field(add, "4333cb64-e68c-41da-a34e-027880214d4f").setText("400");
		click(add, R.id.home_case_history_three_btn_refresh);
		assertEquals("您的体重,检查已超过正常值范围，建议您尽早去医院做进一步的检查", dialogText());
		assertEquals(0, storedRecords().length());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(add::isFinishing);
		assertTrue(storedRecords().getJSONObject(0).getString("Data").contains(">400</field>"));
	}

	@Test
	public void closedRecordScreensStopListening() throws Exception {
		loginWithProject("13800000031");
		// ActivityController is used instead of launch so the test can drive pause, stop and
		// destroy on every screen itself.
		ActivityController<CaseHistoryActivity> tab = Robolectric.buildActivity(CaseHistoryActivity.class).setup();
		GridView tiles = (GridView) tab.get().findViewById(R.id.home_case_history_grid_view);
		// The tile click starts the add form, and the add controller is built from the intent the
		// tab started.
		tiles.performItemClick(null, 0, 0);
		ActivityController<CaseHistoryThreeInfoAddActivity> add = Robolectric
				.buildActivity(CaseHistoryThreeInfoAddActivity.class, waitForStart(tab.get())).setup();
		click(add.get(), R.id.btn_back);
		assertTrue(add.get().isFinishing());
		tiles.performItemClick(null, 1, 1);
		ActivityController<CaseHistoryFourActivity> treatments = Robolectric
				.buildActivity(CaseHistoryFourActivity.class, waitForStart(tab.get())).setup();
		// After all three screens are destroyed, no receiver may remain for either broadcast
		// action or of type VerificationReceiver, proving each screen unregisters what it
		// registered.
		add.pause().stop().destroy();
		treatments.pause().stop().destroy();
		tab.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("histroy")));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("case_history_initData")));
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(registered.broadcastReceiver instanceof VerificationReceiver);
		}
	}

	/**
	 * Reads the message of the most recently shown dialog from its tips view; it fails if no
	 * dialog has been shown.
	 */
	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getText().toString();
	}

	/**
	 * The early lastdate asks the server for all of the user's records in project P001, returning
	 * its data array. It throws if the server cannot be reached or answers with something other
	 * than this JSON.
	 */
	private JSONArray storedRecords() throws Exception {
		return new JSONObject(post("/User/GetData/", "userid", userId, "projectid", "P001", "lastdate",
				"2001-01-01 00:00:00")).getJSONArray("data");
	}

	@Test
	public void healthQuestionnaireAsksOneQuestionAPageAndStoresTheAnswers() throws Exception {
		loginWithProject("13800000028");
		CaseHistoryThreeInfoAddActivity add = (CaseHistoryThreeInfoAddActivity) openTile(5);
		TextView next = (TextView) add.findViewById(R.id.home_case_history_three_btn_refresh);
		// The questionnaire shows one question per page, so the button reads as next-question
		// until the last page.
		assertEquals("下一题", next.getText().toString());
		click(add, R.id.home_case_history_three_btn_refresh);
		// Advancing without choosing an option is refused with a toast naming the unanswered
		// question.
		assertEquals("请选择近一周的睡眠", ShadowToast.getTextOfLatestToast());
		answer(add, 0, 1);
		click(add, R.id.home_case_history_three_btn_refresh);
		// After a valid answer the first page is hidden, and on the last page the button label
		// changes to save.
		assertEquals(View.GONE, add.itemContainer.getChildAt(0).getVisibility());
		assertEquals("保存", next.getText().toString());
		answer(add, 1, 0);
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		String data = storedRecords().getJSONObject(0).getString("Data");
		// Both chosen options end up as field values in the stored record's XML.
		assertTrue(data.contains(">一般</field>") && data.contains(">是</field>"));
	}

	/** Taps an option on the questionnaire's page once the shown page is laid out. */
	private static void answer(CaseHistoryThreeInfoAddActivity add, int page, int option) {
		// ListView creates child rows only during layout, so without this measure and layout
		// getChildAt would return null; 480 by 800 is just a fixed screen size to lay out against.
		View root = add.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The page is a child of itemContainer, and the list is the first ListView found under it
		// depth-first.
		ListView list = (ListView) find(add.itemContainer.getChildAt(page), v -> v instanceof ListView);
		list.performItemClick(list.getChildAt(option), option, option);
	}

	@Test
	public void historyListsTheCheckRecordAndDeletesIt() throws Exception {
		loginWithProject("13800000023");
		CaseHistoryThreeActivity groups = (CaseHistoryThreeActivity) openTile(2);
		((GridView) groups.findViewById(R.id.home_case_history_three_grid_view)).performItemClick(null, 0, 0);
		Intent next = shadowOf(groups).getNextStartedActivity();
		ActivityController<CaseHistoryThreeInfoActivity> history = Robolectric
				.buildActivity(CaseHistoryThreeInfoActivity.class, next).setup();
		CaseHistoryThreeInfoActivity info = history.get();
		waitFor(() -> info.noDataLayout.getVisibility() == View.VISIBLE);

		click(info, R.id.home_case_history_three_btn_refresh);
		Intent addIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		CaseHistoryThreeInfoAddActivity add = launch(CaseHistoryThreeInfoAddActivity.class, addIntent);
		field(add, "d27d2617-6992-4c2c-83ca-ea1984d81d2a").setText("2015-06-10");
		field(add, "83cfac32-364d-475d-9767-f4aaee0491d3").setText("6.5");
		field(add, "e57984d6-21c8-4f79-990c-3c3f0e9bf66d").setText("130");
		// Media number 7 stands for a gallery item whose crop is attached to the record before it
		// is saved.
		pickGalleryPhoto(add, 7);
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		// Pausing before and resuming after receiveResult reproduces the real order, where a
		// result reaches a paused screen that then resumes and reloads its list.
		history.pause();
		shadowOf(info).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		history.resume();
		waitFor(() -> info.swipeList != null && info.swipeList.getAdapter() != null && info.swipeList.getAdapter().getCount() == 1);
		// The ID is captured now so deletedOnServer can later check that exactly this record was
		// deleted.
		String recordId = ((CaseRecord) info.swipeList.getAdapter().getItem(0)).getId();

		info.findViewById(R.id.relative_list).performClick();
		View row = info.swipeList.getAdapter().getView(0, null, info.swipeList);
		String photo = ((CaseRecord) info.swipeList.getAdapter().getItem(0)).getImageUrls().get(0).toString();
		// The photo path contains /files/img/, which shows it was uploaded and now points at the
		// server.
		assertTrue(photo.contains("/files/img/"));
		// The photo's view is tagged with its URL; tapping it starts the image pager, whose first
		// image URL must be the same photo.
		find(row, v -> photo.equals(v.getTag())).performClick();
		Intent pager = shadowOf(info).getNextStartedActivity();
		assertEquals(photo, launch(ImagePagerActivity.class, pager).getIntent().getStringArrayExtra("image_urls")[0]);
		// Tapping the row's item_right view deletes the record: the list empties at once and the
		// server then reports one deletion with the captured ID.
		row.findViewById(R.id.item_right).performClick();
		waitFor(() -> info.noDataLayout.getVisibility() == View.VISIBLE);
		waitFor(() -> deletedOnServer(recordId));
		// The check record is also gone from the local store for that config type.
		assertEquals(0, new CaseLoader(info).queryRecords("48d15e22-7e5b-4045-86f9-046f455e0d6a", null, info).size());
	}

	@Test
	public void twoPhotosPickedFromTheGalleryAreBothUploaded() throws Exception {
		CaseHistoryThreeInfoAddActivity add = openBloodCountForm("13800000032");
		pickGalleryPhoto(add, 7);
		Thread.sleep(2); // a user's second pick comes at a later millisecond
		pickGalleryPhoto(add, 8);
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		// Two uploaded photos put two /files/img/ paths into the data, so splitting on that text
		// yields three pieces, for example a/files/img/b/files/img/c gives a, b and c.
		assertEquals(3, storedRecords().getJSONObject(0).getString("Data").split("/files/img/").length);
	}

	@Test
	public void offlineAGalleryPhotoIsQueuedWithItsFile() throws Exception {
		CaseHistoryThreeInfoAddActivity add = openBloodCountForm("13800000033");
		pickGalleryPhoto(add, 7);
		shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		String data = new JSONArray(new DataHelper(add).getSyncRecords(1, add).get(0).getData()).getJSONObject(0).getString("Data");
		// Offline the img element keeps a local file path instead of a server URL; the regex pulls
		// out the text between img tags, and that file must exist so it can be uploaded later.
		assertTrue(new java.io.File(data.replaceAll(".*<img>(.*)</img>.*", "$1")).isFile());
	}

	/** The add form of the check group's blood count, reached from the records tab, with its date filled in. */
	private CaseHistoryThreeInfoAddActivity openBloodCountForm(String mobile) throws Exception {
		loginWithProject(mobile);
		CaseHistoryThreeActivity groups = (CaseHistoryThreeActivity) openTile(2);
		((GridView) groups.findViewById(R.id.home_case_history_three_grid_view)).performItemClick(null, 0, 0);
		// The check group opens its history screen, whose add button then opens the add form.
		Activity info = follow(groups);
		click(info, R.id.home_case_history_three_btn_refresh);
		CaseHistoryThreeInfoAddActivity add = (CaseHistoryThreeInfoAddActivity) follow(info);
		field(add, "d27d2617-6992-4c2c-83ca-ea1984d81d2a").setText("2015-06-10");
		return add;
	}

	/** Picks a photo from the gallery on the record form and hands back its crop. */
	private static void pickGalleryPhoto(CaseHistoryThreeInfoAddActivity add, int media) {
		// The photo button opens a dialog of choices, and position 1 in its list is the gallery
		// entry.
		add.addPhotoImage.performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		choices.getAdapter().getView(1, null, choices).performClick();
		// Each getNextStartedActivityForResult call consumes one request, so the album request
		// must be answered before the crop request it triggers can be read.
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		// The album answers with a content URI ending in the media number, and the form then asks
		// for a crop of that image.
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + media)));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		// The crop answers with a small bitmap in the data extra, which the form keeps as the
		// photo.
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void treatmentAddedThroughTheFormIsGroupedByDateAndSwipeDeleted() throws Exception {
		loginWithProject("13800000025");
		CaseHistoryFourActivity treatments = (CaseHistoryFourActivity) openTile(1);
		click(treatments, R.id.home_case_history_three_btn_refresh);
		// The add button on the treatment list starts the generic record form for a result,
		// delivered back to the list once the form finishes.
		Intent addIntent = shadowOf(treatments).getNextStartedActivityForResult().intent;
		CaseHistoryThreeInfoAddActivity add = launch(CaseHistoryThreeInfoAddActivity.class, addIntent);
		field(add, "250e4fd7-193e-4f0e-b31f-5cb55cf80061").setText("2015-06-10");
		field(add, "07da7c3c-ca75-4adf-8e57-277da775509a").setText("甲氨蝶呤");
		field(add, "17799bfc-713d-4748-8703-78de7c46c080").setText("60");
		field(add, "a4a76e2d-0275-4e26-b38e-b6180886e5d3").setText("10");
		click(add, R.id.home_case_history_three_btn_refresh);
		waitFor(add::isFinishing);
		shadowOf(treatments).receiveResult(addIntent, shadowOf(add).getResultCode(), null);

		ExpandableListView list = (ExpandableListView) treatments.findViewById(R.id.ExpandableListViewOne);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// One treatment gives a single date group, whose first child row shows the drug name
		// entered.
		assertEquals(1, groups.getGroupCount());
		View row = groups.getChildView(0, 0, true, null, list);
		assertEquals("甲氨蝶呤", ((TextView) row.findViewById(R.id.yaowutitle)).getText().toString());
		java.util.ArrayList<View> delete = new java.util.ArrayList<>();
		// The delete action is found by its visible text rather than by id, and clicking it
		// removes the row at once so the no-data layout shows.
		row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
		delete.get(0).performClick();
		assertEquals(View.VISIBLE, treatments.findViewById(R.id.no_data_layout).getVisibility());
		// Null skips the ID check: any single deletion and no remaining data count as done.
		waitFor(() -> deletedOnServer(null));
	}

	@Test
	public void therapyFromTheTreatmentListsAddButtonTakesTheDrugPickerAndIsStored() throws Exception {
		loginWithProject("13800000027");
		Activity treatments = openTile(1);
		click(treatments, R.id.home_case_history_four_btn_add);
		CaseHistoryFourAddActivity add = (CaseHistoryFourAddActivity) follow(treatments);
		add.dateEdit.setText("2015-06-12");
		// The drug field is found by its tag_title tag, since the therapy form builds its fields
		// at run time.
		View drug = find(add.getWindow().getDecorView(), v -> "药品名称".equals(v.getTag(R.id.tag_title)));
		drug.performClick();
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		CaseHistryFourAddTreatActivity picker = (CaseHistryFourAddTreatActivity) follow(add);
		// Waits for the drug list to load; more than one row is needed because row 1 is picked.
		waitFor(() -> picker.listView.getAdapter() != null && picker.listView.getAdapter().getCount() > 1);
		picker.listView.getAdapter().getView(1, null, picker.listView).performClick();
		click(picker, R.id.home_case_history_three_btn_refresh);
		// The picker's result code and intent are handed back to the form, which writes the chosen
		// drug name into the field.
		shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("来氟米特", ((TextView) drug).getText().toString());
		click(add, R.id.home_case_history_four_add_btn_save);
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject stored = storedRecords().getJSONObject(0);
		assertEquals("8d234fa6-ade6-42bc-95c1-ae2e44e5df93", stored.getString("ConfigType"));
		assertTrue(stored.getString("Data").contains(">来氟米特</field>"));
	}

	@Test
	public void photoPickedOnTheTherapyFormIsKeptForUpload() throws Exception {
		loginWithProject("13800000030");
		Activity treatments = openTile(1);
		click(treatments, R.id.home_case_history_four_btn_add);
		CaseHistoryFourAddActivity add = (CaseHistoryFourAddActivity) follow(treatments);
		add.addPhotoView.performClick();
		// On this form the photo choices come as an AlertDialog list, and item 1 is the gallery
		// entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The cropped image is kept as one pending attachment, to be uploaded when the therapy is
		// saved.
		assertEquals(1, add.attachments.size());
	}

	/**
	 * Searches depth-first, testing the view before its children and returning the first match, or
	 * null when no view in the tree matches.
	 */
	private static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Used as a waitFor condition: true only when the user has no stored data, exactly one
	 * deletion is reported and, unless recordId is null, that deletion has the given ID.
	 */
	private boolean deletedOnServer(String recordId) {
		try {
			JSONObject answer = new JSONObject(post("/User/GetData/", "userid", userId, "projectid", "P001", "lastdate",
					"2001-01-01 00:00:00"));
			return answer.getJSONArray("data").length() == 0
					&& answer.getJSONArray("delete").length() == 1
					&& (recordId == null || answer.getJSONArray("delete").getJSONObject(0).getString("ID").equals(recordId));
		} catch (Exception e) {
			// Any failure, such as the server not answering or a missing array, counts as not
			// deleted yet, so polling goes on.
			return false;
		}
	}

	@Test
	public void diaryEntryGoesThroughBothStepsAndThePickersToTheServer() throws Exception {
		CaseHistoryFiveAddTwoActivity two = diaryStepTwo("13800000024");
		two.contributorEditText.setText("感冒");
		// Both drug fields are filled through their pickers, each ticking the first drug and
		// confirming with its own add button.
		pick(two, two.controlDrugEditText, R.id.use_drug_control_list, R.id.use_drug_control_add_yao);
		pick(two, two.emergencyDrugEditText, R.id.emergency_medicine_list, R.id.emergency_medicine_add_yao);
		// The picker writes the drug name followed by a space, and that trailing space is kept in
		// the stored value.
		assertEquals("甲氨蝶呤 ", two.controlDrugEditText.getText().toString());
		click(two, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject stored = storedRecords().getJSONObject(0);
		// A diary entry is stored under the id of BaseActivity.diaryCase, which the screens set
		// while opening the diary.
		assertEquals(BaseActivity.diaryCase.getId(), stored.getString("ConfigType"));
		assertTrue(stored.getString("Data").contains(">感冒</field>"));
		assertTrue(stored.getString("Data").contains(">甲氨蝶呤 </field>"));
	}

	@Test
	public void diaryEntryIsQueuedAndTheDialogClosesWhenTheServerDoesNotAnswer() throws Exception {
		CaseHistoryFiveAddTwoActivity two = diaryStepTwo("13800000029");
		two.contributorEditText.setText("感冒");
		two.controlDrugEditText.setText("甲氨蝶呤 ");
		two.emergencyDrugEditText.setText("沙丁胺醇 ");
		// Stopping the server makes the save fail on the network, so the entry must be queued
		// locally instead.
		server.stop();
		click(two, R.id.home_case_history_three_btn_refresh);
		waitFor(() -> new DataHelper(two).getSyncRecords(1, two).size() == 1);
		assertTrue(new DataHelper(two).getSyncRecords(1, two).get(0).getData().contains("感冒"));
		// The progress dialog must close even though the server never answered.
		waitFor(() -> !two.progressDialog.isShowing());
	}

	/** A logged-in user's diary: step one filled with four counts, then step two opened. */
	private CaseHistoryFiveAddTwoActivity diaryStepTwo(String mobile) throws Exception {
		loginWithProject(mobile);
		Activity diary = openTile(3);
		// The diary's add button opens step one; its four count fields must be filled before the
		// button moves on to step two.
		click(diary, R.id.home_case_history_three_btn_refresh);
		CaseHistoryFiveAddOneActivity one = (CaseHistoryFiveAddOneActivity) follow(diary);
		one.breatheValueEditText.setText("2");
		one.coughValueEditText.setText("3");
		one.morionValueEditText.setText("0");
		one.nightValueEditText.setText("1");
		click(one, R.id.home_case_history_three_btn_refresh);
		return (CaseHistoryFiveAddTwoActivity) follow(one);
	}

	/** Opens the drug picker from the field, ticks the first drug, confirms and hands the result back. */
	private static void pick(Activity form, TextView field, int listId, int confirmId) {
		field.performClick();
		// The request intent is taken before the picker opens so the picker's result can be
		// delivered against it.
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity picker = follow(form);
		ListView list = (ListView) picker.findViewById(listId);
		// Waits for the drug list to load with more than one row before ticking row 0.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.getAdapter().getView(0, null, list).performClick();
		click(picker, confirmId);
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private CaseHistoryThreeInfoAddActivity openBasicInfoForm(String mobile) throws Exception {
		loginWithProject(mobile);
		return (CaseHistoryThreeInfoAddActivity) openTile(0);
	}

	/** Taps a tile of the records tab and starts the screen it opens. */
	private static Activity openTile(int position) {
		// A fresh tab is launched for every call, so tiles can be opened repeatedly within one
		// test.
		CaseHistoryActivity tab = launch(CaseHistoryActivity.class, null);
		((GridView) tab.findViewById(R.id.home_case_history_grid_view)).performItemClick(null, position, position);
		return follow(tab);
	}

	private static void fillBasicInfo(CaseHistoryThreeInfoAddActivity add) {
		// Fills the date, a choice value, 175 and 70, the pair that gives the 22.8 checked in the
		// save tests.
		field(add, "fd137a8b-3933-4a7e-bf9f-4b065b1c0061").setText("2015-06-10");
		field(add, "03783e3f-c0b3-4816-82ad-098b032cf7c5").setText("男");
		field(add, "a0d633f4-2c3c-4f09-8def-cde170fd10fd").setText("175");
		field(add, "4333cb64-e68c-41da-a34e-027880214d4f").setText("70");
		// Runs work the form posted in response to these edits, such as refreshing its derived
		// field.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static TextView field(CaseHistoryThreeInfoAddActivity add, String id) {
		// Form views are keyed by their config field id in viewsByKey; an unknown id yields null
		// and fails only when the caller uses the view.
		return (TextView) add.viewsByKey.get(id);
	}

	/** A user bound to a department on the server, logged in through LoginActivity, with the project XML saved as HomeActivity saves it. */
	private void loginWithProject(String mobile) throws Exception {
		// Each test uses its own mobile number, so every test gets a new user with no stored
		// records.
		userId = registerUser(mobile, "password1");
		post("/User/SetUserDepartment/", "userid", userId, "hospitalID", "D001");
		Activity login = logIn(mobile, "password1");
		// Login finishes asynchronously; waiting until the projectId attribute is non-empty
		// ensures the project is known before its XML is fetched.
		waitFor(() -> !CommonUtils.getUserAttribute(login, "projectId").isEmpty());
		Context app = RuntimeEnvironment.getApplication();
		String projectId = CommonUtils.getUserAttribute(app, "projectId");
		String xml = post("/Common/GetProjectXML/", "projectid", projectId, "userid", userId);
		// The XML is written to a file named after the project id and parsed with HomeActivity,
		// leaving the project configuration the record screens read.
		TextFileWriter.writeTextFile(app, projectId + ".xml", xml);
		// The HomeActivity is only built, not set up, so parseXml runs without the activity's
		// lifecycle; a false return fails the test at once.
		assertTrue(Robolectric.buildActivity(HomeActivity.class).get().parseXml(xml));
	}
}
