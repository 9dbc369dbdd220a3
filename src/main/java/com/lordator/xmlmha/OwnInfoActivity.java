/*
 * Runs a two-part form for a patient's personal details and doctor-visit details, then submits it
 * to a server on a background thread. When opened from the home screen, it first fetches the saved
 * user record on a worker thread into patientInfo and fills the views from it with
 * setTextUserInfo; otherwise it starts empty in a "next step" flow. pageIndex decides which half
 * validateInput checks and, outside home mode, which half buildParams sends. Hospital choice comes
 * back through onActivityResult and triggers a department load. Every value sent is also copied
 * into patientInfo, so that object mirrors the last submission.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.xmlmha.core.InfoHolder;
import com.lordator.xmlmha.location_selecte.LocationPickerDialog;
import com.lordator.xmlmha.model.DepartmentInfo;
import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.model.UserInfo;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.AreaDataLoader;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.view.XCFlowLayout;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OwnInfoActivity extends Activity {
	
	/**
	 * Read from the launching intent; it chooses the header layout, whether saved info is fetched,
	 * and whether buildParams sends both halves or only the current page.
	 */
	boolean isFromHome;
	
	String phoneNumber;
	
	View ownPatientInfoView;
	
	View seeDoctorView;
	
	TextView titleText;
	
	/**
	 * 1 means the personal page and 2 the doctor-visit page. Any other value makes validateInput
	 * pass with no checks and buildParams add only the user id when not in home mode.
	 */
	int pageIndex ;
	
	/**
	 * 1 to 4, matching the four payment radio buttons in radioBtnPatientSeeADoctorClick and
	 * setTextUserInfo. It defaults to 3, the own-expense button, and is sent as "ZFLX".
	 */
	private int insuranceType = 3;
	
	private EditText nameEdit;
	
	/**
	 * Holds one of the two sex strings set by the sex buttons or the loaded record. It stays null
	 * until one is chosen, which validateInput rejects.
	 */
	private String sex;
	
	private EditText birthdayEdit;
	
	private EditText idCardEdit;
	
	private EditText mobileEdit;
	
	EditText cityEdit;
	
	private EditText homeAddressEdit;
	
	private EditText zipcodeEdit;
	
	private EditText urgentContactEdit;
	
	private EditText urgentMobileEdit;
	
	String hospitalNameResult;
	
	ImageButton womanButton;
	
	ImageButton manButton;
	
	EditText hospitalEdit;
	
	EditText sectionOfficeEdit;
	
	private EditText panelDoctorEdit;
	
	EditText knowWayEdit;
	
	private EditText payWayEdit;
	
	private EditText medicineNameEdit;
	
	private EditText medicineDateEdit;
	
	private View medicineLayout;
	
	public XCFlowLayout tagLayout;
	
	LocationPickerDialog locationSelector;

	CustomDialog customDialog;
	
	InfoHolder infoHolder;
	
	AreaDataLoader locationUtil;	
	
	String[] selectItems = null;
	
	public String hospitalId;
	
	private String departmentId;
	
	String sectionOfficeUrl = null;
	
	String sectionOfficeResult;

	
	private RadioButton medicineYesRadio;
	
	private RadioButton medicineNoRadio;
	
	/**
	 * "1" shows the medicine fields and "0" hides and clears them. It defaults to "1" and is sent
	 * as "XML_SFSYQTYW".
	 */
	private String useOtherMedicine = "1";
	
	/**
	 * Maps a department name to its id; appendSeeADoctorParams uses it only when it is non-empty.
	 */
	HashMap<String, String> departmentMap = new HashMap<String, String>();
	
	/**
	 * Filled by the user-info load, read by setTextUserInfo and initTags, and overwritten field by
	 * field as request parameters are built.
	 */
	UserInfo patientInfo = new UserInfo();
		
    public static List dataList;
    
    /**
     * Built together with userInfoUrl in requestUserInfo just before userInfoTask starts on its
     * thread.
     */
    List<BasicNameValuePair> params;
	
	String userInfoUrl;

	/**
	 * Each task is created with this activity and started on a new Thread, so its work runs off
	 * the UI thread.
	 */
	private Runnable userInfoTask = new OwnInfoLoader(this);
	
	Handler userInfoHandler = new OwnInfoMessageHandler(this);
	
	private Runnable sectionOfficeTask = new DepartmentLoadTask(this);
	
	View patientInfoPage;
	
	View seeDoctorPage;
	
	public String cooperation;
	
	List<DepartmentInfo> sectionOfficeList;

	List<FormItem> departmentItems;

	FormItem departmentItem;
	
	List hospitalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_info);
		
		isFromHome = getIntent().getBooleanExtra("isFromHomeActivity", false);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		locationUtil = new AreaDataLoader(this);
		initHeader();
		initView();
		initLocationSelect();
		// Set only after initHeader, so a user-info request started there is already running when
		// the personal page becomes current.
		pageIndex =1;
	}
	
	private void initLocationSelect() {
		try{
			// Area data is loaded only when the shared checkItems list is null or empty, so later
			// openings reuse what is already loaded.
			if((CommonUtils.checkItems == null) || (CommonUtils.checkItems.size() <= 0)){
				locationUtil.loadAreaAssets();
			}
			cityEdit.setOnClickListener(new LocationPickerClickListener(this));
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"initLocationSelect",e);
		}
	}
	
	/**
	 * @param view 是否使用其他药品点击
	 */
	public void isUseOtherMedecineClick(View view){
		try{
			switch (view.getId()) {
			case R.id.radio_btn_is:	
				useOtherMedicine = "1";
				// Hides the medicine fields for "No" and clears them. buildParams always sends the
				// medicine name and date, so clearing keeps stale values from being submitted.
				if(medicineLayout != null){
					medicineLayout.setVisibility(View.VISIBLE);
				}
				
				break;
            case R.id.radio_btn_no:
            	useOtherMedicine = "0";
            	if(medicineLayout != null){
            		medicineLayout.setVisibility(View.GONE);
            	}
            	clearMedicineFields();
				
				break;
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"isUseOtherMedecine",e);
		}
	}
	
	private void clearMedicineFields() {
		
		if(medicineDateEdit != null){
			medicineDateEdit.setText("");
		}
		
		if(medicineNameEdit != null){
			medicineNameEdit.setText("");
		}
		
	}

	private void initHeader() {
		try{
			// The back button, title and page switch all live inside the included header view, so
			// they are looked up through it rather than through the activity.
			View headerView = findViewById(R.id.title_item);
			titleText = (TextView) headerView.findViewById(R.id.title_font);
			ImageButton backButton = (ImageButton) headerView.findViewById(R.id.home_case_history_three_btn_back);
			backButton.setOnClickListener(new OwnInfoBackClickListener(OwnInfoActivity.this));
			ownPatientInfoView = findViewById(R.id.own_patient_info);
			seeDoctorView = findViewById(R.id.see_doctor);
			Button btnKeepTop = (Button) findViewById(R.id.btn_keep);
			// Home mode shows the page switch with the personal tab checked, hides the title,
			// labels the button as save and fetches saved data. The other mode shows a fixed title
			// and a "next step" label.
			if (isFromHome) {
				boolean checked = true;
				((RadioButton) headerView.findViewById(R.id.left_radio_btn_patient_info)).setChecked(checked);
				headerView.findViewById(R.id.radio_btn_group).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.home_case_history_three_btn_refresh).setVisibility(View.GONE);
				// The page views are stored only in home mode. radioBtnClick null-checks them, so
				// page switching does nothing in the other mode.
				patientInfoPage = findViewById(R.id.own_patient_info);
				seeDoctorPage = findViewById(R.id.see_doctor);
				titleText.setVisibility(View.GONE);
				btnKeepTop.setText("保存");
				headerView.findViewById(R.id.radio_btn_group).setVisibility(View.VISIBLE);
				requestUserInfo();
			}else{
				btnKeepTop.setText("下一步");
				titleText.setText("个人信息");
				titleText.setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.radio_btn_group).setVisibility(View.GONE);
			}
			btnKeepTop.setOnClickListener(new OwnInfoSaveClickListener(this));
			 Button btnKeepBottom=(Button) findViewById(R.id.btn_patient_see_a_doctor_keep);
			 btnKeepBottom.setOnClickListener(new OwnInfoNextClickListener(this));
			// In home mode the tags are built later by setTextUserInfo, after the record arrives,
			// so the saved know-way choice can be highlighted. Building them here as well would
			// add a second set.
			if(!isFromHome){
				initTags();
			}
			
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"changeHeader",e);
		}
	}
	
	/**
	 * @param sexBtnView 性别图标点击
	 */
	public void radioBtnSexClick(View sexBtnView){
		try{
			switch (sexBtnView.getId()) {
			case R.id.btn_woman:
				sex = "女";
				// The two buttons act as one choice: the clicked one is activated and the other
				// deactivated.
				manButton.setActivated(false);
				womanButton.setActivated(true);
				break;
	
			case R.id.btn_man:
				sex = "男";
				manButton.setActivated(true);
				womanButton.setActivated(false);
				break;
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"radioBtnSexClick",e);
		}
	}
	
	public void radioBtnClick(View radioView){
		try{
			switch (radioView.getId()) {
			case R.id.left_radio_btn_patient_info:
				// pageIndex changes only when the page view exists, so outside home mode it stays
				// at 1.
				if(seeDoctorPage != null)
				seeDoctorPage.setVisibility(View.GONE);
				if(patientInfoPage != null){
					patientInfoPage.setVisibility(View.VISIBLE);
					pageIndex=1;
				}
				break;
	
			case R.id.right_radio_btn_patient_info:
				if(seeDoctorPage != null){
					seeDoctorPage.setVisibility(View.VISIBLE);
					pageIndex=2;
				}
				if(patientInfoPage != null)
					patientInfoPage.setVisibility(View.GONE);
				break;
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"radioBtnClick",e);
		}
	}
	
	private void requestUserInfo() {
		// With no network nothing is requested, and the form stays as initView left it.
		if(HttpUtil.isNetworkAvailable(this)){
			userInfoUrl = "http://api.example/User/GetUserInfo";
			params = ApiConfig.buildCommonParams();
			params.add(new BasicNameValuePair("userId", CommonUtils.getUserId((Context) this)));
			CommonUtils.showLoadingDialog(this, R.string.submit_message, false);
			new Thread(userInfoTask).start();
		}
	}
	
	/**
	 * @return 输入控件字段验证
	 */
	final boolean validateInput(){
		// Checks stop at the first empty field and show one toast. Personal-page order is name,
		// sex, birthday, id card, city; the visit page checks only the hospital. If an exception
		// is thrown, flag keeps whatever value it had and is returned.
		boolean flag = true;
		try{
			if(pageIndex == 1){
				if(nameEdit == null || nameEdit.getText().toString() == null || 
						"".equals(nameEdit.getText().toString())){
					CommonUtils.showToast(this,"姓名不能为空！");
					flag = false;
				}else if(sex == null || "".equals(sex)){
					CommonUtils.showToast(this,"请选择性别！");
					flag = false;
				}else if(birthdayEdit == null || birthdayEdit.getText().toString() == null || 
						"".equals(birthdayEdit.getText().toString())){
					CommonUtils.showToast(this,"出生日期不能为空！");
					flag = false;
				}else if(idCardEdit == null || idCardEdit.getText().toString() == null || 
						"".equals(idCardEdit.getText().toString())){
					CommonUtils.showToast(this,"身份证号不能为空！");
					flag = false;
				} else if (cityEdit == null || cityEdit.getText().toString() == null
						|| "".equals(cityEdit.getText().toString())) {
					CommonUtils.showToast(this,"家庭所在省市不能为空！");
					flag = false;
				}
			}else if(pageIndex == 2)
				if(hospitalEdit == null || hospitalEdit.getText().toString() == null || 
						"".equals(hospitalEdit.getText().toString())){
					CommonUtils.showToast(this,"就诊医院不能为空！");
					flag = false;
				}
			
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"judgeEditText",e);
		}
		return flag;
	}
	
	/**
	 * 显示病人得知途径的标签控件
	 */
	private void initTags(){
		tagLayout = (XCFlowLayout) findViewById(R.id.xcflow);

		// Left and top margins are raw pixels (5), while right and bottom are 10dp and 15dp
		// converted to pixels.
		ViewGroup.MarginLayoutParams params100 = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		 params100.leftMargin = 5;
		 params100.rightMargin =BaseActivity.dip2px(OwnInfoActivity.this, 10.0F);
		 params100.topMargin = 5;
		 params100.bottomMargin =BaseActivity.dip2px(OwnInfoActivity.this, 15.0F);
		final LayoutInflater inflater = LayoutInflater.from(this);
		String[] tags = new String[] {"医生推荐","病友推荐","院内宣传资料","网络","报纸","电视","其他"};
		for (int i = 0; i < tags.length; i++) {
			View view = inflater.inflate(R.layout.tagview, null);
			Button btnTag = (Button) view.findViewById(R.id.btn_tab);
			btnTag.setText(tags[i]);
			btnTag.setTextColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.tab_selector);
			view.setPadding(0, 0, 0, 0);
			// Tags are numbered from one. For example, the third tag (i = 2) gets "3" and starts
			// activated only when patientInfo.knowWay equals "3".
			String temp = i + 1 + "";
			if(patientInfo!= null && temp.equals(patientInfo.knowWay)){
				view.setActivated(true);
			}else{
				view.setActivated(false);
			}
			tagLayout.addView(view, params100);
			// The same numbered string is stored as the view tag for click handling.
			view.setTag(i + 1 + "");
			view.setOnClickListener(new OwnInfoOptionClickListener(this));
		}
	}
	
	void changeTabButton(View v){
		try{
			// Single selection across the flow layout: the clicked view, matched by identity, is
			// activated and every other child is deactivated.
			int tabCount = this.tagLayout.getChildCount();
			for (int j = 0; j < tabCount; j++) {
				View view = tagLayout.getChildAt(j);
				if (v == view)
					view.setActivated(true);
				else
					view.setActivated(false);
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"changeTabBtn",e);
		}
	}
	
	/**
	 * 提交到服务器
	 */
	final void commitDataToServer() {
		try {		
				// The previous dialog is closed before the loading dialog appears; the commit
				// thread gets this activity to read the form and report back.
				CommonUtils.closeDialog2();
				CommonUtils.showLoadingDialog(this, 0, false);
				new OwnInfoCommitThread(this).start();		
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"commitDataToServer",e);
		}
	}
	
	private void initView() {
		try{
			medicineYesRadio = (RadioButton) findViewById(R.id.radio_btn_is);
			medicineNoRadio = (RadioButton) findViewById(R.id.radio_btn_no);
			medicineLayout = findViewById(R.id.line_layout_medecine);
			nameEdit = (EditText) findViewById(R.id.et_user_name);
			birthdayEdit = (EditText) findViewById(R.id.et_birthday_date);
			idCardEdit = (EditText) findViewById(R.id.et_id_card);
			mobileEdit = (EditText) findViewById(R.id.et_mobile);
			// Prefills the mobile field with the number passed in the intent; setTextUserInfo
			// overwrites it later in home mode.
			mobileEdit.setText(phoneNumber);
			cityEdit = (EditText) findViewById(R.id.et_city);
			homeAddressEdit = (EditText) findViewById(R.id.et_home_in_address);
			zipcodeEdit = (EditText) findViewById(R.id.et_zipcode);
			urgentContactEdit = (EditText) findViewById(R.id.et_urgent_contact);
			urgentMobileEdit = (EditText) findViewById(R.id.et_urgent_mobile);
			hospitalEdit = (EditText) findViewById(R.id.et_see_a_doctor_hospital);
			sectionOfficeEdit = (EditText) findViewById(R.id.et_section_office);
			panelDoctorEdit = (EditText) findViewById(R.id.et_panel_doctor);
			payWayEdit = (EditText) findViewById(R.id.et_pay_way);
			knowWayEdit = (EditText) findViewById(R.id.et_know_way);
			medicineNameEdit = (EditText) findViewById(R.id.et_medecine_name);
			medicineDateEdit = (EditText) findViewById(R.id.et_medecine_date);
			womanButton = (ImageButton) findViewById(R.id.btn_woman);
			manButton = (ImageButton) findViewById(R.id.btn_man);
			hospitalEdit.setOnClickListener(new HospitalSearchClickListener2(this));
			// Each date field gets its own CustomDialog attached as its view tag; the field is
			// also passed to the dialog's constructor.
			CustomDialog dialog=new CustomDialog(medicineDateEdit, null, "日期", this, 1, null, null);
			medicineDateEdit.setTag(dialog);
			medicineDateEdit.setOnClickListener(new OwnInfoTagClickListener(this));
			// Same view id as sectionOfficeEdit, so the department picker listener is set on that
			// field.
			EditText departmentEditText = (EditText) findViewById(R.id.et_section_office);
			departmentEditText.setOnClickListener(new DepartmentSelectClickListener(this));
			CustomDialog dialogs=new CustomDialog(birthdayEdit, null, "日期", this, 1, null, null);
			birthdayEdit.setTag(dialogs);
			birthdayEdit.setOnClickListener(new OwnInfoPopupClickListener(this));
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"initView",e);
		}
	}
	
	final void setTextUserInfo() {
		try{
			nameEdit.setText(patientInfo.realName);
			// Only the two known sex strings change the selection; any other value leaves sex and
			// both buttons as they were.
			if ("男".equals(patientInfo.sex)) {
				sex = "男";
				manButton.setActivated(true);
				womanButton.setActivated(false);
			} else if ("女".equals(patientInfo.sex)) {
				sex = "女";
				manButton.setActivated(false);
				womanButton.setActivated(true);
			}
			
			birthdayEdit.setText(patientInfo.birthday);
			idCardEdit.setText(patientInfo.idCard);
			mobileEdit.setText(patientInfo.mobile);
			// The city text is filled only when both ids are non-empty. Integer.parseInt throws on
			// non-numeric ids, which jumps to the catch and skips every later field.
			if(patientInfo.cityId != null && !"".equals(patientInfo.cityId) && patientInfo.provinceId != null && !"".equals(patientInfo.provinceId)){
				cityEdit.setText(AreaDataLoader.getProvinceAndCity(Integer.parseInt(patientInfo.provinceId), Integer.parseInt(patientInfo.cityId)));
			}
			// The ids are stored as tags even when null or empty; appendPatientParams reads the
			// same tag keys back as the Downtown and Province values.
			cityEdit.setTag(R.id.city_id, patientInfo.cityId);
			cityEdit.setTag(R.id.provice_id, patientInfo.provinceId);
			homeAddressEdit.setText(patientInfo.address);
			zipcodeEdit.setText(patientInfo.zipcode);
			urgentContactEdit.setText(patientInfo.contacts);
			urgentMobileEdit.setText(patientInfo.contactsMobile);
			hospitalEdit.setText(patientInfo.hospitalName);
			hospitalEdit.setTag(patientInfo.hospitalId);
			hospitalId = patientInfo.hospitalId;
			// Passing false loads the hospital's departments without a loading dialog, since this
			// runs as part of filling the form.
			loadSectionOffice(patientInfo.hospitalId,false);
			sectionOfficeEdit.setText(patientInfo.departmentName);
			departmentId = patientInfo.departmentId;
			panelDoctorEdit.setText(patientInfo.doctorName);
			useOtherMedicine = patientInfo.useOtherMedicine;
			// Any value other than "1" is treated as "No", which checks that button, hides the
			// medicine fields and clears them.
			if("1".equals(patientInfo.useOtherMedicine)){
				medicineLayout.setVisibility(View.VISIBLE);
				medicineNameEdit.setText(patientInfo.medicineName);
				medicineDateEdit.setText(patientInfo.medicineDate);
				if(medicineYesRadio != null){
					medicineYesRadio.setChecked(true);
				}
			}else{
				if(medicineNoRadio != null){
					medicineNoRadio.setChecked(true);
				}
				medicineLayout.setVisibility(View.GONE);
				clearMedicineFields();
			}
			RadioButton radioButton0 = (RadioButton) findViewById(R.id.radio_btn_town_medica_insurance);
			RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_btn_ncms);
			RadioButton radioButton2 = (RadioButton) findViewById(R.id.radio_btn_whole_at_one_own_expense);
			RadioButton radioButton3 = (RadioButton) findViewById(R.id.radio_btn_other);
			// payType "1" to "4" selects the matching radio and insuranceType. Any other value
			// keeps the default 3 and leaves the radios untouched.
			if("1".equals(patientInfo.payType)){
				insuranceType = 1;
				radioButton0.setChecked(true);
			}else if("2".equals(patientInfo.payType)){
				insuranceType = 2;
				radioButton1.setChecked(true);
			}else if("3".equals(patientInfo.payType)){
				insuranceType = 3;
				radioButton2.setChecked(true);
			}else if("4".equals(patientInfo.payType)){
				insuranceType = 4;
				radioButton3.setChecked(true);
			}
			// Built last so the tag matching patientInfo.knowWay is highlighted from the loaded
			// record.
			initTags();
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"setTextUserInfo",e);
		}
	}
	
	/**
	 * @return 追加参数到列表，BasicName 类型
	 */
	final List<BasicNameValuePair> buildParams() {
		// Common parameters come first, then the user id. For example, outside home mode with
		// pageIndex 2, only the doctor-visit fields follow. If an exception occurs, the list is
		// returned with whatever was added before it.
		List<BasicNameValuePair> basicName = ApiConfig.buildCommonParams();
		try{
			basicName.add(new BasicNameValuePair("userid", CommonUtils.getUserId((Context) this)));
			if(isFromHome){
				//个人信息和就诊都得有
				appendPatientParams(basicName);
				appendSeeADoctorParams(basicName);
			}else{
				//增加个人信息
				if (pageIndex == 1) {
					appendPatientParams(basicName);
					//增加就诊信息
					} else if (pageIndex == 2) {
						appendSeeADoctorParams(basicName);
					}
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"appendParamsToListBasicName",e);
		}
		return basicName;
	}
	
	private void appendSeeADoctorParams(List<BasicNameValuePair> basicName) {
		try{
			patientInfo.departmentName = sectionOfficeEdit.getText().toString();
			basicName.add(new BasicNameValuePair("DepartmentName", sectionOfficeEdit.getText().toString()));
			// The department id is looked up by the typed name only when the map has entries. A
			// name missing from the map gives null, which replaces departmentId. An empty map
			// keeps the id from the loaded record.
			if(sectionOfficeEdit.getText().toString() != null && departmentMap != null && departmentMap.size() > 0){
				departmentId = departmentMap.get(sectionOfficeEdit.getText().toString());
			}
			patientInfo.departmentId = departmentId;
			basicName.add(new BasicNameValuePair("DepartmentID", departmentId));
			patientInfo.hospitalName = hospitalEdit.getText().toString();
			basicName.add(new BasicNameValuePair("XML_HospitalName", hospitalEdit.getText().toString()));
			// The hospital id comes from the field's tag, set by onActivityResult or
			// setTextUserInfo, not from its text.
			patientInfo.hospitalId = (String)hospitalEdit.getTag();
			basicName.add(new BasicNameValuePair("XML_HospitalID", (String)hospitalEdit.getTag()));
			patientInfo.doctorName = panelDoctorEdit.getText().toString();
			basicName.add(new BasicNameValuePair("DoctorName", panelDoctorEdit.getText().toString()));
			patientInfo.payType= insuranceType+"";
			basicName.add(new BasicNameValuePair("ZFLX", insuranceType+""));
			// The know-way value is taken from knowWayEdit's text, not from which flow-layout tag
			// is activated.
			patientInfo.knowWay = knowWayEdit.getText().toString();
			basicName.add(new BasicNameValuePair("XMLZXTJ", knowWayEdit.getText().toString()));
			patientInfo.useOtherMedicine = useOtherMedicine+"";
			basicName.add(new BasicNameValuePair("XML_SFSYQTYW", useOtherMedicine+""));
			patientInfo.medicineName  = medicineNameEdit.getText().toString();
			basicName.add(new BasicNameValuePair("XML_YWMC",  medicineNameEdit.getText().toString()));
			patientInfo.medicineDate = medicineDateEdit.getText().toString();
			basicName.add(new BasicNameValuePair("XML_YWRQ",  medicineDateEdit.getText().toString()));
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"appendSeeADoctor",e);
		}
	}

	private void appendPatientParams(List<BasicNameValuePair> basicName) {
		try{
			basicName.add(new BasicNameValuePair("realname", nameEdit.getText().toString()));
			patientInfo.realName = nameEdit.getText().toString();
			basicName.add(new BasicNameValuePair("Sex", sex));
			patientInfo.sex = sex;
			basicName.add(new BasicNameValuePair("IDCard", idCardEdit.getText().toString()));
			patientInfo.idCard = idCardEdit.getText().toString();
			basicName.add(new BasicNameValuePair("mobile", mobileEdit.getText().toString()));
			patientInfo.mobile = mobileEdit.getText().toString();
			// City and province ids are read from the city field's tags under the city_id and
			// provice_id keys, not parsed from its displayed text.
			basicName.add(new BasicNameValuePair("Downtown",   (String)cityEdit.getTag(R.id.city_id)));
			basicName.add(new BasicNameValuePair("Province", (String)cityEdit.getTag(R.id.provice_id)));
			patientInfo.cityId =  (String)cityEdit.getTag(R.id.city_id);
			patientInfo.provinceId = (String)cityEdit.getTag(R.id.provice_id);
			basicName.add(new BasicNameValuePair("Address", homeAddressEdit.getText().toString()));
			patientInfo.address = homeAddressEdit.getText().toString();
			basicName.add(new BasicNameValuePair("Postcode", zipcodeEdit.getText().toString()));
			patientInfo.zipcode = zipcodeEdit.getText().toString();
			basicName.add(new BasicNameValuePair("Birthday", birthdayEdit.getText().toString()));
			patientInfo.birthday = birthdayEdit.getText().toString();
			patientInfo.contacts = urgentContactEdit.getText().toString();
			basicName.add(new BasicNameValuePair("Contacts", urgentContactEdit.getText().toString()));
			patientInfo.contactsMobile = urgentMobileEdit.getText().toString();
			basicName.add(new BasicNameValuePair("ContactsMobile", urgentMobileEdit.getText().toString()));
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"appendPatientInfo",e);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 99 with RESULT_OK is handled. A cancelled pick leaves the hospital
		// field and its id unchanged.
		if (requestCode == 99) {
			if (resultCode == RESULT_OK) {
				hospitalNameResult = data.getStringExtra("name");
				hospitalEdit.setText(hospitalNameResult);
				// The id goes into the tag because appendSeeADoctorParams reads the hospital id
				// from there; hospitalId keeps a copy for the department load.
				hospitalEdit.setTag(data.getStringExtra("hospitalID"));
				cooperation=data.getStringExtra("Cooperation");
				hospitalId = data.getStringExtra("hospitalID");
				
				// Passing true shows a loading dialog while the new hospital's departments are
				// fetched.
				loadSectionOffice(hospitalId, true);
			}
		}
	}
	
	/**
	 * @param hospitalId 加载医院对应的科室
	 */
	final void loadSectionOffice(String hospitalId,boolean isLoading) {
		try{
			// Skipped when the id is null or empty or there is no network, so the department list
			// keeps its previous state.
			if(hospitalId != null && !"".equals(hospitalId) && 
					HttpUtil.isNetworkAvailable(this)){
				if(isLoading){
					CommonUtils.showLoadingDialog(this, R.string.SearchKeShi, true);
				}
				// The hospitalID query part is appended with "&" after the common parameters; the
				// finished URL is stored in the field before the task thread starts.
				sectionOfficeUrl = ApiConfig
						.appendCommonParams("http://api.example/hospital/GetTopDepartment/");
				sectionOfficeUrl += "&hospitalID=" + hospitalId;
				new Thread(sectionOfficeTask).start();
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"getSectionOffice",e);
		}
	}
	
	/**
	 * @param radioBtnView 付费方式radio
	 */
	public void radioBtnPatientSeeADoctorClick(View radioBtnView){
		try{
			// Uses the same 1 to 4 mapping as setTextUserInfo, so a loaded payType and a clicked
			// button produce the same ZFLX value.
			switch (radioBtnView.getId()) {
			case R.id.radio_btn_town_medica_insurance:
				insuranceType = 1;
				break;
	
			case R.id.radio_btn_ncms:
				insuranceType = 2;
				break;
	
			case R.id.radio_btn_whole_at_one_own_expense:
				insuranceType = 3;
				break;
	
			case R.id.radio_btn_other:
				insuranceType = 4;
				break;
			}
		}catch(Exception e){
			CommonUtils.logError(OwnInfoActivity.class,"radioBtnPatientSeeADoctorClick",e);
		}
	}
	
}
