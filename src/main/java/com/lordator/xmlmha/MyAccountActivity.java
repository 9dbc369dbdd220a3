/*
 * Edits the user's account details. initViews finds the title bar, the nine text fields and the
 * row layouts and sets their input types, and bindListeners makes this activity the click listener
 * and gives each row a touch listener. Every click first snapshots all trimmed field texts, then
 * the view id picks the action. Back hides the keyboard and finishes, save validates and asks for
 * confirmation, the two sex buttons toggle one shared choice, and the hospital field opens
 * HospitalSearch, whose chosen name onActivityResult writes back.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyAccountActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	EditText nameEdit, et2Edit, doctorEdit, phoneEdit, contactNameEdit,
			contactPhoneEdit, addressEdit, zipEdit;
	private LinearLayout zipLayout;
	private LinearLayout cityLayout;
	private LinearLayout sexLayout;
	private EditText hospitalNameEdit;
	private Button femaleButton, maleButton, saveButton;
	private TextView titleText;
	private ImageButton backButton;
	private RelativeLayout rootLayout;
	private LinearLayout row2Layout, row3Layout, row4Layout, row5Layout,
			row6Layout;
	/**
	 * Trimmed snapshots of the text fields, refreshed at the start of every onClick.
	 */
	private String nameText, et2Text, hospitalNameText, doctorText, phoneText,
			contactNameText, contactPhoneText, addressText, zipText;
	/**
	 * Mirror the two sex buttons' selected looks; selecting one always clears the other, so at
	 * most one is true.
	 */
	private Boolean maleSelected = false, femaleSelected = false;
	/**
	 * Holds "" when nothing is chosen, otherwise "男" or "女"; save validation rejects "".
	 */
	private String sex = "";
	List hospitalList;
	String userInfo;

	/**
	 * Built with this activity; onCreate posts message 123 to it before the views are set up.
	 */
	private Handler handler = new MyAccountHandler(this);

	private Runnable saveTask = new SaveAccountRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_my_account);
		
		handler.sendEmptyMessage(123);

		initViews();
		bindListeners();

	}

	final void initViews() {
		// preferences and editor are inherited fields, backed here by the private "login"
		// preferences file.
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();

		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.wodezhanghao);
		titleText.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		backButton.setVisibility(View.VISIBLE);

		saveButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		saveButton.setText(R.string.baocun);
		// Clears any compound drawables so the save button shows only its text.
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setVisibility(View.VISIBLE);

		nameEdit = (EditText) findViewById(R.id.user_verification_my_account_et1_name);

		et2Edit = (EditText) findViewById(R.id.user_verification_my_account_et2);

		hospitalNameEdit = (EditText) findViewById(R.id.user_verification_my_account_et3_yljgmc);

		doctorEdit = (EditText) findViewById(R.id.user_verification_my_account_et4_doctor);

		phoneEdit = (EditText) findViewById(R.id.user_verification_my_account_et5_phone);
		// Phone-type keyboard; the save check below also requires exactly 11 characters here.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		contactNameEdit = (EditText) findViewById(R.id.user_verification_my_account_et6_jjlxrxm);

		contactPhoneEdit = (EditText) findViewById(R.id.user_verification_my_account_et7_jjlxrdh);
		contactPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		addressEdit = (EditText) findViewById(R.id.user_verification_my_account_et8_address);
		// Long addresses are cut with an ellipsis at the end.
		addressEdit.setEllipsize(TextUtils.TruncateAt.END);

		zipEdit = (EditText) findViewById(R.id.user_verification_my_account_et9_zip);
		// Numeric keyboard for the zip code; the zip is not validated on save.
		zipEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		maleButton = (Button) findViewById(R.id.user_verification_my_account_btn_sex_nan);
		femaleButton = (Button) findViewById(R.id.user_verification_my_account_btn_sex_nv);

		rootLayout = (RelativeLayout) findViewById(R.id.user_verification_my_account_rl1);
		row2Layout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll2);
		row3Layout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll3);
		row4Layout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll4);
		row5Layout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll5);
		row6Layout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll6);
		sexLayout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll7);
		cityLayout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll8);
		zipLayout = (LinearLayout) findViewById(R.id.user_verification_my_account_ll9);

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		hospitalNameEdit.setOnClickListener(this);
		// Each row layout gets its own touch listener instance built with this activity.
		rootLayout.setOnTouchListener(new NameEditTouchListener(this));
		row2Layout.setOnTouchListener(new Et2EditTouchListener(this));
		row3Layout.setOnTouchListener(new OpenHospitalSearchTouchListener(this));
		row4Layout.setOnTouchListener(new DoctorEditTouchListener(this));
		row5Layout.setOnTouchListener(new PhoneEditTouchListener(this));
		row6Layout.setOnTouchListener(new ContactNameEditTouchListener(this));
		sexLayout.setOnTouchListener(new ContactPhoneEditTouchListener(this));
		cityLayout.setOnTouchListener(new AddressEditTouchListener(this));
		zipLayout.setOnTouchListener(new ZipEditTouchListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the hospital picker result (request code 99) is handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 99:
				try {
					// A null result intent throws here; the catch below logs it and leaves the
					// field unchanged.
					String trim = data.getStringExtra("name");
					hospitalNameEdit.setText(trim);

				} catch (Exception e) {
					Log.d("error", "我的帐号UserVerificationMyAccountActivity===onActivityResult"
							+ e.toString());
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// All fields are read on every click, even for back or sex, so the snapshots match the
		// latest input when save validates.
		nameText = nameEdit.getText().toString().trim();
		et2Text = et2Edit.getText().toString().trim();
		hospitalNameText = hospitalNameEdit.getText().toString().trim();
		doctorText = doctorEdit.getText().toString().trim();
		phoneText = phoneEdit.getText().toString().trim();
		contactNameText = contactNameEdit.getText().toString().trim();
		contactPhoneText = contactPhoneEdit.getText().toString().trim();
		addressText = addressEdit.getText().toString().trim();
		zipText = zipEdit.getText().toString().trim();

		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			finish();
			break;
		case R.id.home_case_history_three_btn_refresh:

			// Rules are checked in a fixed order and only the first failure is toasted: name,
			// hospital, doctor, phone present, phone length, then sex. et2, the contact fields,
			// address and zip are not checked.
			if (nameText == null || "".equals(nameText)) {
				CommonUtils.showToast(getApplicationContext(), "请输入姓名！");
			} else if (hospitalNameText == null || "".equals(hospitalNameText)) {
				CommonUtils.showToast(getApplicationContext(), "请输入医疗机构名称！");
			} else if (doctorText == null || "".equals(doctorText)) {
				CommonUtils.showToast(getApplicationContext(), "请输入主治医生！");
			} else if (phoneText == null || "".equals(phoneText)) {
				CommonUtils.showToast(getApplicationContext(), "请输入手机！");
			} else if (phoneText.length() != 11) {
				CommonUtils.showToast(getApplicationContext(), "请确认输入的手机号！");
			} else if (sex == null || "".equals(sex)) {
				CommonUtils.showToast(getApplicationContext(), "请输入性别！");
			} else {
				showConfirmDialog();
			}
			break;
		case R.id.user_verification_my_account_btn_sex_nan:
			// Tapping the already selected male button deselects it and clears sex only if it
			// still holds "男". Tapping it when unselected selects it and turns the female button
			// off, so sex always matches the single selected button.
			if (maleSelected) {
				maleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				maleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				maleSelected = false;
				if("男".equals(sex)){
					sex = "";
				}
				
			} else {
				maleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
				maleButton.setTextColor(getResources().getColor(R.color.white));
				maleSelected = true;
				femaleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				femaleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				femaleSelected = false;
				sex = "男";
			}
			break;
		case R.id.user_verification_my_account_btn_sex_nv:
			// Mirror of the male case: deselecting clears sex only when it holds "女", and
			// selecting forces the male button off.
			if (femaleSelected) {
				femaleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				femaleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				femaleSelected = false;
				if("女".equals(sex)){
					sex = "";
				}
				
			} else {
				femaleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
				femaleButton
						.setTextColor(getResources().getColor(R.color.white));
				femaleSelected = true;
				maleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				maleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				maleSelected = false;
				sex = "女";
			}
			break;
		case R.id.user_verification_my_account_et3_yljgmc:
			Intent intent1 = new Intent(this, HospitalSearch.class);
			// Request code 99 is the one onActivityResult handles to fill the hospital name.
			startActivityForResult(intent1, 99);
			break;
		}
	}

	/**
	 * Only builds and shows the confirmation; the dialog is given this activity and the name
	 * setUserInfoOk, and no save runs in this method itself.
	 */
	private void showConfirmDialog() {
		CustomDialog myDialog = new CustomDialog("确认要修改信息吗？", this, "提示", 0,
				this, "setUserInfoOk", null, null, null);
		myDialog.showDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired with the activity lifecycle.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
