/*
 * Robolectric tests of the joining programme: the age rule for joining, dialling the service and
 * consultant numbers, choosing a scheme, and walking the progress list through preparation,
 * document photos, mailing with a courier number and the medicine page. user registers a user and
 * saves the id and birthday the screens read. Each test sets up the server state it needs by
 * posting to the join and check endpoints in the order the app would. programme and steps read the
 * server's record back. pickPhoto and sheetButton answer the photo action sheet: a small PNG is
 * written and its Uri returned as the picker result.
 */
package com.lordator.xmlmha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lordator.xmlmha.model.UserInfo;
import com.lordator.xmlmha.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class ProgrammeJobsTest extends AppHarness {

	@Test
	public void anAdultJoinsDialsAndChoosesASchemeTheServerRecords() throws Exception {
		String userId = user("13900000001", "1980-05-01");
		HolderTomorrowActivity holder = launch(HolderTomorrowActivity.class, null);
		click(holder, R.id.btn_project_introduction);
		Activity intro = follow(holder);
		assertTrue(intro instanceof ProjectIntroductionActivity);
		assertEquals("http://127.0.0.1:" + server.port() + "/M/index.html",
				shadowOf((WebView) intro.findViewById(R.id.web_view)).getLastLoadedUrl());
		// The join screen reads the consultant from CommonUtils.currentUser, so it is filled from
		// the server's record before the tap, and the last line clears it.
		CommonUtils.currentUser = consultant(userId);
		click(holder, R.id.btn_own_to_join);
		OwnToJoinToActivity join = (OwnToJoinToActivity) follow(holder);
		// Opening the join screen already records the first step on the server.
		assertEquals("申请加入", steps(userId).getJSONObject(0).getString("title"));

		click(join, R.id.customer_service_mobile);
		Intent dial = shadowOf(join).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The service number is fixed; the consultant's number comes from currentUser.code.
		assertEquals("tel:400-000-0000", dial.getData().toString());
		click(join, R.id.text_view_consultant_mobile);
		assertEquals("tel:4008100100", shadowOf(join).getNextStartedActivity().getData().toString());

		click(join, R.id.btn_know);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Two choices in the dialog followed by keep record scheme 3 and open the progress screen.
		dialog.findViewById(R.id.line_layout_qingdao_medical_insurance).performClick();
		dialog.findViewById(R.id.line_layout_follow_up).performClick();
		dialog.findViewById(R.id.dialog_mail_info_select_keep).performClick();
		assertTrue(follow(join) instanceof MailInfoProgressActivity);
		assertEquals(3, programme(userId).getInt("UserSysID"));
		CommonUtils.currentUser = null;
	}

	@Test
	public void aMinorIsNotJoined() throws Exception {
		String userId = user("13900000002", "2015-03-01");
		HolderTomorrowActivity holder = launch(HolderTomorrowActivity.class, null);
		click(holder, R.id.btn_mail_reservation_info);
		// A minor gets no scheme dialog.
		assertNull(ShadowDialog.getLatestDialog());
		click(holder, R.id.btn_own_to_join);
		Activity join = follow(holder);
		// The join screen shows the tips text instead of the join text, and the server records no
		// step.
		assertEquals(View.VISIBLE, join.findViewById(R.id.text_tips).getVisibility());
		assertEquals(View.GONE, join.findViewById(R.id.line_layout_text).getVisibility());
		assertEquals(0, steps(userId).length());
	}

	@Test
	public void aUserTurning18TomorrowIsNotJoinedYet() throws Exception {
		// Today plus one day, minus eighteen years: the user turns 18 tomorrow, one day short of
		// being allowed to join.
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.DAY_OF_YEAR, 1);
		birthday.add(Calendar.YEAR, -18);
		String userId = user("13900000008", new SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime()));
		HolderTomorrowActivity holder = launch(HolderTomorrowActivity.class, null);
		click(holder, R.id.btn_own_to_join);
		follow(holder);
		assertEquals(0, steps(userId).length());
	}

	@Test
	public void theProgressListOpensThePreparationPageWhoseSaveAsksForTheDocuments() throws Exception {
		String userId = user("13900000003", "1980-05-01");
		// Join type 1, then CheckType with userSys 2, leave the programme with two progress rows,
		// the first still to prepare.
		post("/UserManager/Join", "UserID", userId, "typeid", "1", "OperationTime", "2026-01-02");
		post("/UserManager/CheckType", "UserID", userId, "userSys", "2", "model", "10");
		MailInfoProgressActivity progress = launch(MailInfoProgressActivity.class, null);
		waitFor(() -> progress.adapter != null && progress.adapter.getCount() > 0);
		ListView list = (ListView) progress.findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());
		// The row view is built straight from the adapter to read its title, spaces included.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("准备资料     待准备", ((TextView) first.findViewById(R.id.mail_info_progress_text_title)).getText());
		list.performItemClick(first, 0, 0);
		Activity prepare = follow(progress);
		assertTrue(prepare instanceof PrePareInfoActivity);
		// Saving the preparation page records the mail step and opens the mail screen, which lists
		// two documents.
		click(prepare, R.id.btn_keep);
		MailInfoActivity mail = (MailInfoActivity) follow(prepare);
		assertEquals("邮寄资料", steps(userId).getJSONObject(0).getString("title"));
		ViewGroup documents = (ViewGroup) mail.findViewById(R.id.line_layout_mail);
		waitFor(() -> documents.getChildCount() == 2);
		assertEquals("诊断证明", ((TextView) documents.getChildAt(1).findViewById(R.id.text_title)).getText());
	}

	@Test
	public void theDocumentsAreCheckedPhotographedAndMailedWithTheCourierNumber() throws Exception {
		String userId = user("13900000004", "1980-05-01");
		MailInfoActivity mail = openMailInfo(userId);
		ViewGroup documents = (ViewGroup) mail.findViewById(R.id.line_layout_mail);

		// Saving before any photo is refused; once a document row has been opened and cancelled,
		// the refusal asks for the image instead.
		click(mail, R.id.btn_keep);
		assertEquals("请上传身份证复印件", ShadowToast.getTextOfLatestToast());
		documents.getChildAt(0).performClick();
		sheetButton(mail, "取消").performClick();
		click(mail, R.id.btn_keep);
		assertEquals("请上传身份证复印件图片", ShadowToast.getTextOfLatestToast());
		documents.getChildAt(0).performClick();
		sheetButton(mail, "取消").performClick();
		documents.getChildAt(0).performClick();
		pickPhoto(mail, "id.png");
		waitFor(() -> documents.getChildAt(0).findViewById(R.id.image_pic_icon).getVisibility() == View.VISIBLE);
		documents.getChildAt(1).performClick();
		pickPhoto(mail, "diagnosis.png");
		waitFor(() -> documents.getChildAt(1).findViewById(R.id.image_pic_icon).getVisibility() == View.VISIBLE);
		click(mail, R.id.btn_keep);
		// With both documents photographed, saving shows the courier form.
		assertEquals(View.VISIBLE, mail.findViewById(R.id.include_fill_out_mail_info).getVisibility());

		type(mail, R.id.et_to_embalm_code, "EMS123456");
		type(mail, R.id.et_to_embalm_time, "2026-01-05");
		click(mail, R.id.fill_out_btn_keep);
		// The courier form also needs a photo besides the code and the date.
		assertEquals("请上传快递照片", ShadowToast.getTextOfLatestToast());
		click(mail, R.id.image_btn_camera);
		pickPhoto(mail, "courier.png");
		ViewGroup courierPhotos = (ViewGroup) mail.findViewById(R.id.line_layout_camera);
		// The layout holds two children once the courier photo is added.
		waitFor(() -> courierPhotos.getChildCount() == 2);
		click(mail, R.id.fill_out_btn_keep);
		// Saving finishes the screen; the server's first step is then the review with the courier
		// code in reslut, and the second step has resutInt 1.
		waitFor(mail::isFinishing);
		JSONObject review = steps(userId).getJSONObject(0);
		assertEquals("资料审核", review.getString("title"));
		assertEquals("EMS123456", review.getString("reslut"));
		assertEquals(1, steps(userId).getJSONObject(1).getInt("resutInt"));
	}

	@Test
	public void afterTheStaffApprovesTheDocumentsTheProgressOpensTheMedicinePage() throws Exception {
		String userId = user("13900000006", "1980-05-01");
		// Join, check, second join and a courier code, posted in the order the screens produce
		// them, before approveDocuments is called on the server.
		post("/UserManager/Join", "UserID", userId, "typeid", "1", "OperationTime", "2026-01-02");
		post("/UserManager/CheckType", "UserID", userId, "userSys", "2", "model", "10");
		post("/UserManager/Join", "UserID", userId, "typeid", "2", "OperationTime", "2026-01-03");
		post("/UserExpress/SaveCommonData", "UserID", userId, "expresscode", "SF1001");
		server.approveDocuments(userId);
		MailInfoProgressActivity progress = launch(MailInfoProgressActivity.class, null);
		waitFor(() -> progress.adapter != null && progress.adapter.getCount() > 0);
		((ListView) progress.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		// With the documents approved, the first row opens the medicine page, which loads the
		// server's phone page.
		Activity medicine = follow(progress);
		assertTrue(medicine instanceof ReceiveMedecineActivity);
		assertEquals("http://127.0.0.1:" + server.port() + "/phone/html/index.html",
				shadowOf((WebView) medicine.findViewById(R.id.web_view_load)).getLastLoadedUrl());
	}

	@Test
	public void theHolderScreensOwnSchemeDialogRecordsTheScheme() throws Exception {
		String userId = user("13900000005", "1980-05-01");
		HolderTomorrowActivity holder = launch(HolderTomorrowActivity.class, null);
		click(holder, R.id.btn_mail_reservation_info);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The nationwide free scheme hides the apply-type section, and keep records scheme 2.
		dialog.findViewById(R.id.line_layout_nation_wide_free).performClick();
		assertEquals(View.GONE, dialog.findViewById(R.id.relative_apply_type).getVisibility());
		dialog.findViewById(R.id.dialog_mail_info_select_keep).performClick();
		assertTrue(follow(holder) instanceof MailInfoProgressActivity);
		assertEquals(2, programme(userId).getInt("UserSysID"));
	}

	@Test
	public void aDocumentsPhotosAreManagedAndHandedBack() throws Exception {
		MailInfoActivity mail = openMailInfo(user("13900000006", "1980-05-01"));
		View document = ((ViewGroup) mail.findViewById(R.id.line_layout_mail)).getChildAt(0);
		document.performClick();
		pickPhoto(mail, "id.png");
		waitFor(() -> document.findViewById(R.id.image_pic_icon).getVisibility() == View.VISIBLE);
		// imageSrc holds the document's photo paths; after the first pick it holds one.
		String first = mail.currentItem.imageSrc;
		// Tapping a document that already has a photo opens the photo manager for a result,
		// passing imageSrc.
		document.performClick();
		Intent manage = shadowOf(mail).getNextStartedActivityForResult().intent;
		assertEquals(first, manage.getStringExtra("imageSrc"));
		// The manager is launched by hand from the captured intent, and its result is then handed
		// back to the mail screen.
		DataPhotoManagerActivity manager = launch(DataPhotoManagerActivity.class, manage);
		click(manager, R.id.image_btn_camera);
		pickPhoto(manager, "id-back.png");
		waitFor(() -> manager.imageSrcMap.size() == 2);
		click(manager, R.id.home_case_history_three_btn_back);
		Intent result = shadowOf(manager).getResultIntent();
		shadowOf(mail).receiveResult(manage, shadowOf(manager).getResultCode(), result);
		// imageSrc is comma-separated: the first photo plus the one added in the manager.
		String[] photos = mail.currentItem.imageSrc.split(",");
		assertEquals(2, photos.length);
		assertTrue(mail.currentItem.imageSrc.contains(first));
	}

	@Test
	public void thePhotoSheetOpenOnTheMailScreenComesBackWithItsButtonsWhenTheScreenIsRecreated() throws Exception {
		ActivityController<MailInfoActivity> controller = mailInfo(user("13900000007", "1980-05-01"));
		((ViewGroup) controller.get().findViewById(R.id.line_layout_mail)).getChildAt(0).performClick();
		// The sheet must be showing before the screen is recreated.
		sheetButton(controller.get(), "拍照");

		// After recreation the sheet shows again with all three buttons, and cancel closes it.
		controller.recreate();
		MailInfoActivity mail = controller.get();
		sheetButton(mail, "拍照");
		sheetButton(mail, "从手机相册选择");
		sheetButton(mail, "取消").performClick();
		waitFor(() -> find(mail.getWindow().getDecorView(), "取消") == null);
		ViewGroup documents = (ViewGroup) mail.findViewById(R.id.line_layout_mail);
		waitFor(() -> documents.getChildCount() == 2);
		documents.getChildAt(0).performClick();
		// The recreated screen still takes a photo for a document.
		pickPhoto(mail, "id.png");
		waitFor(() -> documents.getChildAt(0).findViewById(R.id.image_pic_icon).getVisibility() == View.VISIBLE);
	}

	/** The mail screen as the progress list's first row opens it, once the scheme (2) is chosen and prepared. */
	private MailInfoActivity openMailInfo(String userId) throws Exception {
		return mailInfo(userId).get();
	}

	/** openMailInfo's screen under its controller, which can recreate it. */
	private ActivityController<MailInfoActivity> mailInfo(String userId) throws Exception {
		// Join 1, CheckType with scheme 2 and join 2 place the first progress row at the mail
		// step.
		post("/UserManager/Join", "UserID", userId, "typeid", "1", "OperationTime", "2026-01-02");
		post("/UserManager/CheckType", "UserID", userId, "userSys", "2", "model", "10");
		post("/UserManager/Join", "UserID", userId, "typeid", "2", "OperationTime", "2026-01-03");
		MailInfoProgressActivity progress = launch(MailInfoProgressActivity.class, null);
		waitFor(() -> progress.adapter != null && progress.adapter.getCount() > 0);
		((ListView) progress.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		ActivityController<MailInfoActivity> mail =
				Robolectric.buildActivity(MailInfoActivity.class, waitForStart(progress)).setup();
		ViewGroup documents = (ViewGroup) mail.get().findViewById(R.id.line_layout_mail);
		waitFor(() -> documents.getChildCount() == 2);
		return mail;
	}

	/** A registered user whose id and birthday stand in the userinfo prefs, as login and the profile save them. */
	private String user(String mobile, String birthday) throws Exception {
		String id = registerUser(mobile, "password1");
		// Saved where login and the profile keep them, so the screens find the user's id and age.
		CommonUtils.saveUserAttribute("id", RuntimeEnvironment.getApplication(), id);
		CommonUtils.saveUserAttribute("birthDay", RuntimeEnvironment.getApplication(), birthday);
		return id;
	}

	private JSONObject programme(String userId) throws Exception {
		// The data object of the user's programme record, which holds UserSysID and the consultant
		// fields.
		return new JSONObject(post("/PatinetManager/UserIDGetUserInfo", "_UserID", userId)).getJSONObject("data");
	}

	/** The consultant the Home screen keeps from /PatinetManager/UserIDGetUserInfo. */
	private UserInfo consultant(String userId) throws Exception {
		UserInfo user = new UserInfo();
		user.name = programme(userId).getString("ConsulantName");
		user.code = programme(userId).getString("ConsulantPhone");
		return user;
	}

	private JSONArray steps(String userId) throws Exception {
		// The data array of the user's progress steps; the tests read the latest step at index 0.
		return new JSONObject(post("/PatinetManager/patientDetails/", "UserID", userId)).getJSONArray("data");
	}

	/** Chooses "从手机相册选择" in the open action sheet and hands back a picture file. */
	private static void pickPhoto(Activity activity, String name) throws Exception {
		sheetButton(activity, "从手机相册选择").performClick();
		// The sheet starts an ACTION_GET_CONTENT request, which is answered with RESULT_OK and the
		// file's Uri.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// An 8 by 8 ARGB bitmap saved as PNG; PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static Button sheetButton(Activity activity, String text) {
		// A one-element array, so the polling lambda can store the button it finds.
		Button[] found = new Button[1];
		waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	private static Button find(View view, String text) {
		// Depth-first: a view is checked before its children, the first match in child order wins,
		// and null means no button has that exact text.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = find(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
