/*
 * Builds a data-entry form at runtime from the fields of the current case history, with one row
 * per field and a widget chosen by the field's type string. Options of select, radio and checkbox
 * fields that carry sub-fields get hidden nested groups, which addOptionChildren builds
 * recursively. Every input view is stored in viewsById under its field id and tagged with its
 * title, required flag and unit; those tags drive filling in saved values, validation in onClick
 * and the XML built by submitData. Saving writes the record locally, by insert or update, and then
 * either starts an upload thread or, when offline, queues a SyncRecord. A broadcast receiver and a
 * handler coordinate refresh and reload.
 */
package com.lordator.xmlmha;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 个人资料信息表单界面
 */
public class UserVerificationMyInfoActivity extends BaseActivity implements
	View.OnClickListener {
    private static boolean initialized = false;
    /** 时间 */
    private Calendar calendar;
    int dialogYear;
    int dialogMonth;
    int dialogDay;
    /** 页面的容器对象 */
    private LinearLayout.LayoutParams fieldLayoutParams;
    private LinearLayout.LayoutParams labelLayoutParams;
    /**
     * Rebuilt from scratch on every submitData call; it holds the <item> XML that is both stored
     * locally and uploaded.
     */
    private StringBuilder xmlBuilder;
    /** 所有控件集合 */
    private HashMap groupValues;
    /**
     * Field id to input view for every registered field, top-level and nested; a second put with
     * the same id replaces the earlier view, so only the last one is validated, filled and
     * submitted.
     */
    HashMap viewsById;
    /**
     * Keyed by reference on the option's parent id String, so two options whose parent ids are
     * equal but distinct String objects keep separate entries; lookups therefore iterate the
     * entries and compare with equalsIgnoreCase instead of calling get.
     */
    IdentityHashMap groupLayouts;
    /**
     * Collects every date EditText created by addDatePickerField, both top-level and nested.
     */
    List editTexts = new ArrayList();
    private ImageButton backButton;
    private Button saveButton;
    private int screenWidth;
    private TextView titleView;
    /** 保存选中 症状本 */
    private CaseHistory sectionInfo;
    /** 输入控件 */
    private FormField currentItem;
    /** 读取表单属性 */
    private List sectionItems;
    /** 保存表单数据 */
    private List currentValueGroup;
    /** 医院Edittext */
    private EditText hospitalEdit;
    /** 数据加载服务 */
    private CaseLoader formService;
    /**
     * Starts as the record from BaseActivity.currentRecord and is replaced with a fresh CaseRecord
     * on each submitData.
     */
    private CaseRecord recordModel;
    /**
     * Local store for offline sync records; it is opened in onCreate and closed in onDestroy.
     */
    DataHelper recordStore;
    /**
     * One list of FieldValue per saved record whose config type matches the current case history;
     * loadSavedValues fills it and fillSavedValues reads it.
     */
    private List savedValueGroups;
    String submitUrl = null;
    int warnCount = 0;
    String toastMessage;
    private List itemList;
    int errorCount = 0;
    int pendingCount = 0;
    int skipCount = 0;
    /**
     * Registered in onCreate for two actions and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    BroadcastReceiver refreshReceiver = new MyInfoReceiver(
	    UserVerificationMyInfoActivity.this);
    /**
     * Holds whatever HttpUtil.startSync returned on the last refresh or reload.
     */
    private Boolean refreshStarted = false;
    // 1-save数据成功,-1:save数据失败
    private int saveResult = -1;
    /**
     * Built lazily by onCreateDialog for dialog id 7030001.
     */
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerListener(this);
    String lastError;
    UploadData uploadRequest;
    Handler handler = new UserVerificationHandler(this);
    /**
     * Name-value pairs for the save request; rebuilt on each submitData, with the common
     * parameters first, then projectid, userID and data.
     */
    List requestParams;

    /**
     * The order here matters: the loader, store and receiver exist and message 6 is posted before
     * any view is built; the rows are then built into a ScrollView added to the inflated root.
     * setContentView runs only after all rows exist, and bindTitleViews follows it because its
     * findViewById lookups need the content view set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	recordModel = BaseActivity.currentRecord;
	recordStore = new DataHelper(this);
	formService = new CaseLoader(this);
	registerRefreshReceiver();
	handler.sendEmptyMessage(6);
	calendar = Calendar.getInstance();
	// 获取手机分辨率
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// Pixel width of the screen; each label is capped at half of it so that long titles wrap
	// instead of pushing the input off screen.
	screenWidth = dm.widthPixels;
	LayoutInflater mInflater = LayoutInflater.from(this);
	// 布局获取到整个的xml
	View root = mInflater.inflate(
		R.layout.user_verification_my_info, null);
	viewsById = new HashMap();
	groupLayouts = new IdentityHashMap();
	groupValues = new HashMap();
	ScrollView form = new ScrollView(this);
	fieldLayoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	((ViewGroup) root).addView(form, fieldLayoutParams);
	LinearLayout fieldsParent = new LinearLayout(this);
	fieldsParent.setBackgroundColor(getResources().getColor(
		R.color.white));
	fieldsParent.setOrientation(LinearLayout.VERTICAL);
	fieldsParent.setFocusable(true);
	fieldsParent.setFocusableInTouchMode(true);
	fieldsParent.setPadding(dip2px(this, 0), dip2px(this, 0), dip2px(this, 0),
		dip2px(this, 0));
	form.addView(fieldsParent, fieldLayoutParams);
	// With no current case history, or one without fields, sectionItems stays null, the loop below
	// is skipped and the page shows only its title bar and an empty scroll area.
	sectionInfo = currentCaseHistory;
	if (sectionInfo != null && sectionInfo.getFields() != null) {

	    sectionItems = sectionInfo.getFields();
	}
	if (sectionItems != null) {
	    for (int index = 0; index < sectionItems.size(); index++) {

		currentItem = (FormField) sectionItems.get(index);
		// Null entries in the field list are skipped without leaving a gap.
		if (currentItem != null) {

		    String fieldId = currentItem.getId();
		    String fieldName = currentItem.getTitle();
		    String fieldType = currentItem.getType();
		    currentItem.getDefaultValue();
		    String fieldUnit = currentItem.getUnit();
		    String fieldRequired = currentItem.getRequired();
		    String alertLabel1 = currentItem.getReasonableMin();
		    String alertLabel2 = currentItem.getReasonableMax();
		    List fieldOptionLabels = new ArrayList();

		    for (int i = 0; i < currentItem.getOptions().size(); i++) {
			fieldOptionLabels.add(
				((FormItem) currentItem.getOptions().get(i)).getName());
		    }

		    LinearLayout fieldView = new LinearLayout(this);

		    // The background follows the type: areatext gets the taller background and left
		    // gravity, choice types get none because their inner row sets its own, and everything
		    // else gets the standard row background.
		    if (fieldType != null && fieldType.equals("areatext")) {
			fieldView.setBackgroundResource(
				R.drawable.info_verification_my2);
			fieldView.setGravity(Gravity.LEFT);
		    } else if (fieldType.equals("select")
			    || fieldType.equals("radio")
			    || fieldType.equals("checkbox")) {
			fieldView.setGravity(Gravity.CENTER_VERTICAL);
		    } else {
			fieldView.setBackgroundResource(
				R.drawable.info_verification_my);
			fieldView.setGravity(Gravity.CENTER_VERTICAL);
		    }
		    // Choice rows are vertical with no padding so that the nested sub-option groups that
		    // addOptionChildren adds to fieldView stack below the inner choice row; other rows are
		    // horizontal, with label then input and 15/19 dp padding.
		    if (fieldType.equals("select") || fieldType.equals("radio")
			    || fieldType.equals("checkbox")) {

			fieldView.setOrientation(LinearLayout.VERTICAL);
			fieldView.setPadding(dip2px(this, 0), dip2px(this, 0), dip2px(this, 0),
				dip2px(this, 0));
		    } else {
			fieldView.setOrientation(LinearLayout.HORIZONTAL);
			fieldView.setPadding(dip2px(this, 15), dip2px(this, 19),
				dip2px(this, 15), dip2px(this, 19));
		    }
		    fieldLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT);
		    fieldLayoutParams.setMargins(0, 0, 0, 0);
		    fieldsParent.addView(fieldView, fieldLayoutParams);
		    TextView fieldNameText = new TextView(this);
		    // The colon is added only to the displayed text; the tags keep the bare title, which
		    // fillSavedValues compares with saved names.
		    fieldNameText.setText(fieldName + "：");
		    fieldNameText.setTextSize(15.0F);
		    fieldNameText.setMaxWidth(screenWidth / 2);
		    if (fieldType.equals("label")) {

			fieldNameText.setTextColor(getResources().getColor(
				R.color.UserVerificationMyInfoActivity_label_color));
		    }
		    labelLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.WRAP_CONTENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT);
		    // Choice types do not get the label here; it goes into their inner horizontal row
		    // below so that it sits beside the choice text.
		    if (!fieldType.equalsIgnoreCase("select") &&
			    !fieldType.equalsIgnoreCase("checkbox") &&
			    !fieldType.equalsIgnoreCase("radio")) {

			fieldView.addView(fieldNameText, labelLayoutParams);
		    }

		    if (fieldType.equals("select") || fieldType.equals("checkbox")
			    || fieldType.equals("radio")) {

			TextView chooseText = new TextView(this);
			chooseText.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			chooseText.setTextColor(getResources().getColor(R.color
				.UserVerificationMyInfoActivity_text_color));
			chooseText.setHint("");
			chooseText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			chooseText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
			chooseText.setTextSize(15.0F);
			chooseText.setSingleLine(true);
			// These tags are read back elsewhere: tag_title by fillSavedValues and for the
			// validation toast, tag_required by onClick, and title, required and unit by
			// submitData when it writes the field element.
			chooseText.setTag(R.id.tag_id, fieldId);
			chooseText.setTag(R.id.tag_title, fieldName);
			chooseText.setTag(R.id.tag_unit, fieldUnit);
			chooseText.setTag(R.id.tag_required, fieldRequired);
			chooseText.setTag(R.id.tag_spinner_select,
				currentItem.getOptions());
			chooseText.setTag(R.id.tag_spinner_title, fieldName);
			viewsById.put(fieldId, chooseText);
			// The same params instance is given to both the choice text and its wrapping row
			// below, so both fill the width.
			fieldLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = new LinearLayout(this);

			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(dip2px(this, 15), dip2px(this, 19),
				dip2px(this, 15), dip2px(this, 19));
			layout.addView(fieldNameText, labelLayoutParams);
			layout.addView(chooseText, fieldLayoutParams);
			layout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.info_verification_my8));
			fieldView.addView(layout, fieldLayoutParams);
			// Keyed by option object identity, so options with equal contents stay distinct; each
			// option gets "有" if it has sub-fields and "无" otherwise, and options named "其他" are
			// left out entirely.
			IdentityHashMap checkedValuesSingle = new
					IdentityHashMap();

			if (currentItem.getOptions() != null
				&& currentItem.getOptions().size() > 0) {
			    // The options are copied into a local list because the recursive addOptionChildren
			    // reassigns the shared currentItem field; iterating the copy keeps this loop
			    // independent of that.
			    List checkoxOptions = new ArrayList();
			    checkoxOptions.addAll(
				    currentItem.getOptions());
			    for (int i = 0; i < checkoxOptions.size(); i++) {
				if (((FormItem) checkoxOptions
					.get(i)).getSubFields() != null && ((FormItem)
					checkoxOptions.get(i)).getSubFields().size() > 0 &&
					!"其他".equals(((FormItem) checkoxOptions
						.get(i)).getName())) {

				    checkedValuesSingle.put(
					    checkoxOptions.get(i), "有");
				    // The tag must be set before addOptionChildren runs, since that method reads
				    // it at once to pick the group shade: "1" here gives the f5f5f5 background,
				    // while nested rows set "2" and get f8f8f8.
				    fieldView.setTag(
					    R.id.tag_spinner_isone, "1");
				    addOptionChildren(fieldsParent,
					    fieldView,
					    ((FormItem) checkoxOptions.get(i)));
				} else if (!"其他".equals(((FormItem)
					checkoxOptions.get(i)).getName())) {
				    checkedValuesSingle.put(
					    checkoxOptions.get(i), "无");
				}

			    }
			}
			// The touch listener receives the option-to-marker map and the field type, along with
			// the text view it writes into.
			chooseText.setOnTouchListener(
				new SpinnerTouchListener3(this,
					checkedValuesSingle, fieldType,
					chooseText));
		    } else if (fieldType.equals("text") ||
			    fieldType.equals("area")) {

			EditText captionText3 = new EditText(this);
			captionText3.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			captionText3.setHint("");
			captionText3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			captionText3.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			captionText3.setTextSize(15.0F);
			captionText3.setSingleLine(true);
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView.addView(captionText3, fieldLayoutParams);
			fieldView.setOnTouchListener(
				new EditTextFocusTouchListener4(this,
					captionText3));
			captionText3.setTag(R.id.tag_title, fieldName);
			captionText3.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, captionText3);
		    } else if (fieldType.equals("zip")) {

			EditText captionText3 = new EditText(this);
			captionText3.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			captionText3.setHint("");
			// Zip codes use the numeric input type, so the keyboard shown is numeric.
			captionText3.setInputType(InputType.TYPE_CLASS_NUMBER);
			captionText3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			captionText3.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			captionText3.setTextSize(15.0F);
			captionText3.setSingleLine(true);
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView.addView(captionText3, fieldLayoutParams);
			fieldView.setOnTouchListener(
				new EditTextFocusTouchListenerTwo(this,
					captionText3));
			captionText3.setTag(R.id.tag_title, fieldName);
			captionText3.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, captionText3);
		    } else if (fieldType.equals("mobile")) {

			EditText captionText3 = new EditText(this);
			captionText3.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			captionText3.setHint("");
			// Mobile numbers use the phone input type.
			captionText3.setInputType(InputType.TYPE_CLASS_PHONE);
			captionText3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			captionText3.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			captionText3.setTextSize(15.0F);
			captionText3.setSingleLine(true);
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView.addView(captionText3, fieldLayoutParams);
			fieldView.setOnTouchListener(
				new EditTextFocusTouchListenerThree(this,
					captionText3));
			captionText3.setTag(R.id.tag_title, fieldName);
			captionText3.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, captionText3);

		    } else if (fieldType.equals("areatext")) {

			EditText captionText3 = new EditText(this);
			captionText3.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			captionText3.setHint("");
			// Unlike the other edits this one is not single-line and shows at most three lines,
			// left-aligned; both the edit's touch and the label's click are handed the same
			// EditText.
			captionText3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			captionText3.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			captionText3.setMaxLines(3);
			captionText3.setTextSize(15.0F);
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView.addView(captionText3, fieldLayoutParams);
			captionText3.setOnTouchListener(
				new EditTextFocusTouchListenerFour(this,
					captionText3));
			fieldNameText.setOnClickListener(
				new EditTextFocusClickListener(this,
					captionText3));
			captionText3.setTag(R.id.tag_title, fieldName);
			captionText3.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, captionText3);

		    } else if (fieldType.equals("label")) {

			// Label fields are display-only: the EditText is disabled and takes label colouring,
			// but it is still registered, validated and submitted like any other field.
			EditText captionText2 = new EditText(this);
			if (fieldUnit != null && !fieldUnit.equals("")) {

			    captionText2.setBackgroundColor(getResources()
				    .getColor(R.color.Transparent));
			    captionText2.setPadding(dip2px(this, 10), dip2px(this, 1),
				    dip2px(this, 10), dip2px(this, 1));
			} else {
			    captionText2.setBackgroundColor(getResources()
				    .getColor(R.color.Transparent));
			    captionText2.setPadding(dip2px(this, 1), dip2px(this, 1),
				    dip2px(this, 1), dip2px(this, 1));
			}
			captionText2.setHint("");
			captionText2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			captionText2.setEnabled(false);
			captionText2.setSingleLine(true);
			captionText2.setTextSize(15.0F);
			captionText2.setTextColor(getResources()
				.getColor(R.color.UserVerificationMyInfoActivity_label_color));
			// Zero width with weight 4 makes the read-only value take all the width the label
			// leaves free in the horizontal row.
			labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
			fieldView.addView(captionText2, labelLayoutParams);

			if (fieldUnit != null && !fieldUnit.equals("")) {

			    LinearLayout llayout = new LinearLayout(this);
			    llayout.setOrientation(LinearLayout.HORIZONTAL);
			    llayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			    labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT);
			    fieldView.addView(llayout, labelLayoutParams);
			    // 添加在LinearLayout上建个RelativeLayout
			    // 防止单位长度过长，显示不全
			    RelativeLayout roundLayout = new RelativeLayout(this);
			    roundLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			    roundLayout.setBackgroundColor(getResources()
				    .getColor(R.color.Transparent));
			    labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT);
			    llayout.addView(roundLayout, labelLayoutParams);
			    TextView unitText = new TextView(this);
			    unitText.setText(fieldUnit);
			    unitText.setGravity(Gravity.RIGHT);
			    unitText.setSingleLine(true);
			    unitText.setEllipsize(TextUtils.TruncateAt.END);
			    labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT);
			    labelLayoutParams.setMargins(dip2px(this, 5), 0, 0, 0);
			    roundLayout.addView(unitText, labelLayoutParams);

			}
			captionText2.setTag(R.id.tag_title, fieldName);
			captionText2.setTag(R.id.tag_unit, fieldUnit);
			captionText2.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, captionText2);
		    } else if (fieldType.equals("number")) {

			LinearLayout numLayout = new LinearLayout(this);
			numLayout.setOrientation(LinearLayout.HORIZONTAL);
			numLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView.setFocusable(true);
			fieldView.setFocusableInTouchMode(true);
			fieldView.addView(numLayout, fieldLayoutParams);
			EditText numberText = new EditText(this);
			numberText.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			numberText.setHint("");
			numberText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			numberText.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			numberText.setSingleLine(true);
			// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so
			// negative values cannot be typed.
			numberText.setKeyListener(new DigitsKeyListener(false, true));
			numberText.setTextSize(15.0F);
			// Value and unit share the row by weights 4 and 1 at zero width; with 500 px left
			// after the label, the value gets 400 px and the unit 100 px.
			labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
			numLayout.addView(numberText, labelLayoutParams);
			fieldView.setOnTouchListener(
				new EditTextFocusTouchListener3(this,
					numberText));
			if (fieldUnit != null && !fieldUnit.equals("")) {

			    TextView unitText = new TextView(this);
			    unitText.setText(fieldUnit);
			    unitText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			    unitText.setSingleLine(true);
			    unitText.setEllipsize(TextUtils.TruncateAt.END);
			    labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			    labelLayoutParams.setMargins(dip2px(this, 1), 0, 0, 0);
			    numLayout.addView(unitText, labelLayoutParams);
			}
			numberText.setTag(R.id.tag_title, fieldName);
			numberText.setTag(R.id.tag_unit, fieldUnit);
			numberText.setTag(R.id.tag_required, fieldRequired);
			// Three specific field ids get extra text watchers; every other number field has none.
			if ("a0d633f4-2c3c-4f09-8def-cde170fd10fd".equals(fieldId)) {
			    numberText.addTextChangedListener(new FieldFlagWatcher(this,
				    numberText));
			} else if ("4333cb64-e68c-41da-a34e-027880214d4f".equals(fieldId)) {
			    numberText.addTextChangedListener(new FieldFlagWatcherC(this,
				    numberText));
			} else if ("6f9b94ec-99df-4efe-939d-16f54f3e904d".equals(fieldId)) {
			    numberText.addTextChangedListener(
				    new RefreshWatcher(UserVerificationMyInfoActivity.this));
			}
			viewsById.put(fieldId, numberText);
		    } else if (fieldType.equals("date")) {
			// Top-level dates belong to no sub-option group, so no group map is passed and the
			// field goes only into viewsById and editTexts.
			addDatePickerField(fieldId, fieldView, fieldName, alertLabel1, alertLabel2, fieldRequired, null,
				viewsById, null, null);

		    } else if (fieldType.equals("hospital")) {

			// hospitalEdit keeps only the hospital field built most recently, and onActivityResult
			// writes the picked name into that one.
			hospitalEdit = new EditText(this);
			hospitalEdit.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			hospitalEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			hospitalEdit.setPadding(dip2px(this, 1), dip2px(this, 1),
				dip2px(this, 20), dip2px(this, 1));
			// The field is not focusable, so no keyboard opens; a click, or a touch on the row,
			// goes to the hospital search listeners instead.
			hospitalEdit.setFocusable(false);
			hospitalEdit.setTextSize(15.0F);
			hospitalEdit.setSingleLine(true);
			hospitalEdit.clearFocus();
			hospitalEdit.setOnClickListener(
				new HospitalSearchClickListener3(this));
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.info_verification_my8));
			fieldView.setGravity(Gravity.CENTER_VERTICAL);
			fieldView.setFocusable(true);
			fieldView.setFocusableInTouchMode(true);
			fieldView.addView(hospitalEdit, fieldLayoutParams);
			fieldView.setOnTouchListener(
				new HospitalSearchTouchListener2(this));
			hospitalEdit.setTag(R.id.tag_title, fieldName);
			hospitalEdit.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, hospitalEdit);

		    }
		}
	    }
	}
	// 初始化
	setContentView(root);
	bindTitleViews();
	bindClickListeners();
    }

    /**
     * 创建单选或复选下属性
     * 
     * @param fieldsParent
     * @param fieldView
     * @param currentItem2
     */
    private void addOptionChildren(LinearLayout fieldsParent,
	    LinearLayout fieldView, FormItem currentItem2) {
	// Builds the hidden group of sub-fields for one option, adding it under the choice row
	// fieldView and recursing for options of nested choice sub-fields; options without sub-fields
	// produce nothing.
	if (currentItem2.getSubFields() != null && currentItem2.getSubFields().size() > 0) {

	    fieldLayoutParams = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
	    LinearLayout suboptionLayout = new LinearLayout(this);
	    // The shade depends on the parent row's tag: groups under a top-level row get f5f5f5, and
	    // groups under nested rows get f8f8f8.
	    if ("1".equals(fieldView.getTag(R.id.tag_spinner_isone))) {
		suboptionLayout.setBackgroundColor(getResources().getColor(R.color.f5f5f5));
	    } else {
		suboptionLayout.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
	    }
	    suboptionLayout.setOrientation(LinearLayout.VERTICAL);
	    suboptionLayout.setFocusable(true);
	    suboptionLayout.setFocusableInTouchMode(true);
	    suboptionLayout.setPadding(dip2px(this, 0), dip2px(this, 0), dip2px(this, 0),
		    dip2px(this, 0));
	    // The title tag holds the option name; fillSavedValues shows this group when the saved
	    // value of the field whose id equals the parent id matches that name. For example, a field
	    // saved as "A" reveals the group of its option "A".
	    suboptionLayout.setTag(R.id.tag_parentid,
		    currentItem2.getParentId());
	    suboptionLayout.setTag(R.id.tag_title,
		    currentItem2.getName());
	    suboptionLayout.setTag(R.id.tag_id,
		    currentItem2.getId());
	    fieldView.addView(suboptionLayout, fieldLayoutParams);
	    // Groups start hidden, and onClick leaves out of validation and submission every field in
	    // a group that is still GONE.
	    suboptionLayout.setVisibility(View.GONE);
	    // Entries collapse only when getParentId returns the very same String object, because the
	    // map compares keys by reference.
	    groupLayouts.put(currentItem2.getParentId(),
		    suboptionLayout);
	    // Only the fields placed directly in this group are recorded here; fields of a deeper
	    // nested group go into that group's own map.
	    HashMap<String, View> viewList = new HashMap<String, View>();
	    for (int index = 0; index < currentItem2.getSubFields()
		    .size(); index++) {

		// Overwrites the shared currentItem, which the caller's loop no longer reads because it
		// iterates its own copy of the options.
		currentItem = (FormField) currentItem2.getSubFields()
			.get(index);
		if (currentItem != null) {

		    String fieldId = currentItem.getId();
		    String fieldName = currentItem.getTitle();
		    String fieldType = currentItem.getType();
		    String fieldUnit = currentItem.getUnit();
		    String fieldRequired = currentItem.getRequired();
		    currentItem.getDefaultValue();
		    String alertLabel1 = currentItem.getReasonableMin();
		    String alertLabel2 = currentItem.getReasonableMax();
		    List fieldOptionLabels = new ArrayList();

		    if (currentItem.getOptions() != null
			    && currentItem.getOptions().size() > 0) {
			for (int i = 0; i < currentItem.getOptions().size(); i++) {
			    fieldOptionLabels.add(
				    ((FormItem) currentItem.getOptions().get(i)).getValue());
			}
		    }
		    LinearLayout fieldView2 = new LinearLayout(this);
		    // Choice sub-fields get neither background nor gravity at row level; their inner row
		    // below carries the drawable.
		    if (fieldType != null && fieldType.equals("areatext")) {
			fieldView2.setBackgroundResource(
				R.drawable.info_verification_my2);
			fieldView2.setGravity(Gravity.LEFT);
		    } else if (fieldType.equalsIgnoreCase("select")
			    || fieldType.equalsIgnoreCase("checkbox") ||
			    fieldType.equalsIgnoreCase("radio")) {

		    } else {
			fieldView2.setBackgroundResource(
				R.drawable.info_verification_my);
			fieldView2.setGravity(Gravity.CENTER_VERTICAL);
		    }
		    // Choice rows stay vertical with default zero padding so that deeper groups stack
		    // below them.
		    if (fieldType.equals("select") || fieldType.equals("radio")
			    || fieldType.equals("checkbox")) {

			fieldView2.setOrientation(LinearLayout.VERTICAL);
		    } else {
			fieldView2.setOrientation(LinearLayout.HORIZONTAL);
			fieldView2.setPadding(dip2px(this, 15), dip2px(this, 19),
				dip2px(this, 15), dip2px(this, 19));
		    }
		    fieldLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT);
		    fieldLayoutParams.setMargins(0, 0, 0, 0);
		    suboptionLayout.addView(fieldView2, fieldLayoutParams);
		    TextView fieldNameText2 = new TextView(this);
		    fieldNameText2.setText(fieldName + "：");
		    fieldNameText2.setTextSize(15.0F);
		    fieldNameText2.setMaxWidth(screenWidth / 2);
		    if (fieldType.equals("label")) {
			fieldNameText2.setTextColor(getResources().getColor(
				R.color.UserVerificationMyInfoActivity_label_color));
		    }
		    labelLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.WRAP_CONTENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT);
		    if (!fieldType.equalsIgnoreCase("select") &&
			    !fieldType.equalsIgnoreCase("checkbox") &&
			    !fieldType.equalsIgnoreCase("radio")) {

			fieldView2.addView(fieldNameText2, labelLayoutParams);
		    }
		    // Sub-fields handle text/area, the choice types, number, date and hospital; any other
		    // type gets a label but no input and is not registered in either map.
		    if (fieldType.equals("text") || fieldType.equals("area")) {

			EditText captionText5 = new EditText(this);
			captionText5.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			captionText5.setHint("");
			captionText5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			captionText5.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			captionText5.setTextSize(15.0F);
			captionText5.setSingleLine(true);
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView2.addView(captionText5, fieldLayoutParams);
			fieldView2.setOnTouchListener(
				new EditTextFocusTouchListenerB(this,
					captionText5));
			captionText5.setTag(R.id.tag_title, fieldName);
			captionText5.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, captionText5);
			viewList.put(fieldId, captionText5);
		    } else if (fieldType.equals("select")
			    || fieldType.equals("checkbox")
			    || fieldType.equals("radio")) {

			TextView chooseText2 = new TextView(this);
			chooseText2.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			chooseText2.setTextColor(getResources().getColor(R.color
				.UserVerificationMyInfoActivity_text_color));
			chooseText2.setHint("");
			chooseText2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			chooseText2.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 20), dip2px(this, 1));
			chooseText2.setTextSize(15.0F);
			chooseText2.setSingleLine(true);
			chooseText2.setTag(R.id.tag_title, fieldName);
			chooseText2.setTag(R.id.tag_unit, fieldUnit);
			chooseText2.setTag(R.id.tag_required, fieldRequired);
			chooseText2.setTag(R.id.tag_spinner_select,
				currentItem.getOptions());
			chooseText2.setTag(R.id.tag_spinner_title, fieldName);
			viewsById.put(fieldId, chooseText2);
			viewList.put(fieldId, chooseText2);
			fieldLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout2 = new LinearLayout(this);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			layout2.setPadding(dip2px(this, 15), dip2px(this, 19),
				dip2px(this, 15), dip2px(this, 19));
			layout2.addView(fieldNameText2, labelLayoutParams);
			layout2.addView(chooseText2, fieldLayoutParams);
			// 背景
			if ("1".equals(fieldView.getTag(R.id.tag_spinner_isone))) {
			    layout2.setBackgroundDrawable(getResources().getDrawable(
				    R.drawable.info_verification_my8_f5f5f5));
			} else {
			    layout2.setBackgroundDrawable(getResources().getDrawable(
				    R.drawable.info_verification_my8_f8f8f8));
			}

			fieldView2.addView(layout2, fieldLayoutParams);
			IdentityHashMap checkedValuesSingle22 = new
					IdentityHashMap();

			if (currentItem.getOptions() != null
				&& currentItem.getOptions().size() > 0) {
			    List checkoxOptions22 = new ArrayList();
			    checkoxOptions22.addAll(
				    currentItem.getOptions());
			    for (int j = 0; j < checkoxOptions22.size(); j++) {
				if (((FormItem) checkoxOptions22
					.get(j)).getSubFields() != null && ((FormItem)
					checkoxOptions22.get(j)).getSubFields()
						.size() > 0 && !"其他".equals(((FormItem)
							checkoxOptions22.get(j)).getName())) {

				    checkedValuesSingle22.put(
					    checkoxOptions22.get(j), "有");
				    // Rows at nested levels are marked "2", so any group built under them gets the
				    // lighter f8f8f8 shade.
				    fieldView2.setTag(
					    R.id.tag_spinner_isone, "2");
				    // Recursion adds the deeper group to fieldView2, so a nested group appears
				    // under its own choice row inside this group.
				    addOptionChildren(fieldsParent,
					    fieldView2,
					    ((FormItem)
						    checkoxOptions22.get(j)));
				} else if (!"其他".equals(((FormItem)
					checkoxOptions22.get(j)).getName())) {
				    checkedValuesSingle22.put(
					    checkoxOptions22.get(j), "无");
				}

			    }
			}
			chooseText2.setOnTouchListener(
				new SpinnerTouchListener2(this,
					checkedValuesSingle22, fieldType,
					chooseText2));
		    } else if (fieldType.equals("number")) {

			LinearLayout numLayout4 = new LinearLayout(this);
			numLayout4.setOrientation(LinearLayout.HORIZONTAL);
			numLayout4.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			fieldLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView2.setFocusable(true);
			fieldView2.setFocusableInTouchMode(true);
			fieldView2.addView(numLayout4, fieldLayoutParams);
			EditText numberText5 = new EditText(this);
			numberText5.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			numberText5.setHint("");
			numberText5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			numberText5.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			numberText5.setSingleLine(true);
			// Same rule as top-level numbers: unsigned digits with an optional decimal point.
			numberText5.setKeyListener(new DigitsKeyListener(false, true));
			numberText5.setTextSize(15.0F);
			labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
			numLayout4.addView(numberText5, labelLayoutParams);
			fieldView2.setOnTouchListener(
				new EditTextFocusTouchListenerD(this,
					numberText5));
			if (fieldUnit != null && !fieldUnit.equals("")) {

			    TextView unitText4 = new TextView(this);
			    unitText4.setText(fieldUnit);
			    unitText4.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			    unitText4.setSingleLine(true);
			    unitText4.setEllipsize(TextUtils.TruncateAt.END);
			    labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			    labelLayoutParams.setMargins(dip2px(this, 1), 0, 0, 0);
			    numLayout4.addView(unitText4, labelLayoutParams);
			}
			numberText5.setTag(R.id.tag_title, fieldName);
			numberText5.setTag(R.id.tag_unit, fieldUnit);
			numberText5.setTag(R.id.tag_required, fieldRequired);
			// As at the top level, a few specific sub-field ids get their own text watchers.
			if ("a4a76e2d-0275-4e26-b38e-b6180886e5d3".equals(fieldId)) {
			    numberText5.addTextChangedListener(
				    new FieldFlagWatcherB(UserVerificationMyInfoActivity.this,
					    numberText5));
			} else if ("17799bfc-713d-4748-8703-78de7c46c080".equals(fieldId)) {
			    numberText5.addTextChangedListener(
				    new FieldFlagWatcherA(UserVerificationMyInfoActivity.this,
					    numberText5));
			} else if ("a65b187c-7eb4-4d95-9c09-346077cf5479".equals(fieldId)) {
			    numberText5.addTextChangedListener(
				    new RefreshOnEditWatcher(UserVerificationMyInfoActivity.this));
			}
			// Stored in both maps: viewsById for fill, validation and submission, and viewList for
			// tracking group membership.
			viewsById.put(fieldId, numberText5);
			viewList.put(fieldId, numberText5);

		    } else if (fieldType.equals("number")) {

			LinearLayout numLayout5 = new LinearLayout(this);
			numLayout5.setOrientation(LinearLayout.HORIZONTAL);
			numLayout5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			fieldLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldView2.setFocusable(true);
			fieldView2.setFocusableInTouchMode(true);
			fieldView2.addView(numLayout5, fieldLayoutParams);
			EditText numberText6 = new EditText(this);
			numberText6.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			numberText6.setHint("");
			numberText6.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			numberText6.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
			numberText6.setSingleLine(true);
			numberText6.setKeyListener(new DigitsKeyListener(false, true));
			numberText6.setTextSize(15.0F);
			labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT, 4);
			numLayout5.addView(numberText6, labelLayoutParams);
			fieldView2.setOnTouchListener(
				new EditTextFocusTouchListenerC(this,
					numberText6));
			if (fieldUnit != null && !fieldUnit.equals("")) {

			    TextView unitText5 = new TextView(this);
			    unitText5.setText(fieldUnit);
			    unitText5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			    unitText5.setSingleLine(true);
			    unitText5.setEllipsize(TextUtils.TruncateAt.END);
			    labelLayoutParams = new LinearLayout.LayoutParams(dip2px(this, 0),
				    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			    labelLayoutParams.setMargins(dip2px(this, 1), 0, 0, 0);
			    numLayout5.addView(unitText5, labelLayoutParams);
			}
			numberText6.setTag(R.id.tag_title, fieldName);
			numberText6.setTag(R.id.tag_unit, fieldUnit);
			numberText6.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, numberText6);

		    } else if (fieldType.equals("date")) {
			// Passing viewList puts the date field into this group's membership map, so it is
			// skipped when the group is hidden.
			addDatePickerField(fieldId, fieldView2, fieldName, alertLabel1, alertLabel2, fieldRequired, null,
				viewsById, null, viewList);

		    } else if (fieldType.equals("hospital")) {

			hospitalEdit = new EditText(this);
			hospitalEdit.setBackgroundColor(getResources()
				.getColor(R.color.Transparent));
			hospitalEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			hospitalEdit.setPadding(dip2px(this, 1), dip2px(this, 1),
				dip2px(this, 20), dip2px(this, 1));
			hospitalEdit.setFocusable(false);
			hospitalEdit.setTextSize(15.0F);
			hospitalEdit.setSingleLine(true);
			hospitalEdit.clearFocus();
			hospitalEdit.setOnClickListener(
				new HospitalSearchButtonListener(this));
			fieldLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			// Nested hospital rows always use the f5f5f5 drawable, whatever their depth.
			fieldView2.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.info_verification_my8_f5f5f5));
			fieldView2.setGravity(Gravity.CENTER_VERTICAL);
			fieldView2.setFocusable(true);
			fieldView2.setFocusableInTouchMode(true);
			fieldView2.addView(hospitalEdit, fieldLayoutParams);
			fieldView2.setOnTouchListener(
				new HospitalSearchTouchListenerB(this));
			hospitalEdit.setTag(R.id.tag_title, fieldName);
			hospitalEdit.setTag(R.id.tag_required, fieldRequired);
			viewsById.put(fieldId, hospitalEdit);
			viewList.put(fieldId, hospitalEdit);

		    }

		}

	    }
	    // Recorded only after every child exists, so the map holds all direct fields of the group.
	    groupValues.put(suboptionLayout, viewList);
	}
    }

    /**
     * Listens for the two actions that the receiver handles; registration is undone in onDestroy.
     */
    private void registerRefreshReceiver() {
	IntentFilter sdcardFilter = new IntentFilter();
	sdcardFilter.addAction("user_verification_myInfo_initData");
	sdcardFilter.addAction("user_verification_myInfo_isVisibility");
	registerReceiver(refreshReceiver, sdcardFilter);

    }

    /**
     * 日期
     */
    private void addDatePickerField(String fieldId,
	    LinearLayout fieldView, String title, String alertlable1,
	    String alertlable2, String required, List options,
	    HashMap viewsMap, FieldValue fieldValue, HashMap viewList) {

	// The date EditText shows no keyboard: it is not focusable and its input type is TYPE_NULL, so
	// a value can come only through the click listener.
	EditText captionText4 = new EditText(this);

	captionText4.setBackgroundColor(getResources()
		.getColor(R.color.Transparent));
	captionText4.setFocusable(false);
	captionText4.setTextSize(15.0F);
	captionText4.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	captionText4.setPadding(dip2px(this, 1), dip2px(this, 1), dip2px(this, 1), dip2px(this, 1));
	captionText4.setInputType(InputType.TYPE_NULL);
	// The field id is stored under et_tag_id on both the EditText and its row, besides the entry
	// in viewsMap.
	captionText4.setTag(R.id.et_tag_id, fieldId);
	fieldView.setTag(R.id.et_tag_id, fieldId);
	captionText4.setOnClickListener(new DatePickerClickListener(this));
	fieldLayoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	// 添加到前端页面中
	fieldView.addView(captionText4, fieldLayoutParams);
	captionText4.setTag(R.id.tag_title, title);
	captionText4.setTag(R.id.tag_required, required);
	viewsMap.put(fieldId, captionText4);

	// viewList is null for top-level dates, which belong to no group.
	if (viewList != null) {
	    viewList.put(fieldId, captionText4);
	}
	editTexts.add(captionText4);

    }

    /**
     * Managed-dialog callback: for id 7030001 it builds a date picker starting at the calendar
     * taken in onCreate; other ids give null. The platform caches a managed dialog after its first
     * creation, so this starting date applies only to the first showing.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
	Dialog dialog;

	switch (id) {
	case 7030001:
	    datePickerDialog = new DatePickerDialog(this,
		    dateSetListener,
		    calendar.get(Calendar.YEAR),
		    calendar.get(Calendar.MONTH),
		    calendar.get(Calendar.DAY_OF_MONTH));
	    dialog = datePickerDialog;
	    break;
	default:
	    dialog = null;
	}

	return dialog;
    }

    /**
     * 用户同步
     */
    final void refresh() {
	if (HttpUtil.checkNetworkAndToast(this)) {
	    CommonUtils.showLoadingDialog(this,
		    R.string.refresh_message, false);
	    refreshStarted = HttpUtil.startSync(this,
		    UserVerificationMyInfoActivity.class.getName());
	} else {
	    handler.sendEmptyMessage(8);
	}
    }

    /**
     * Same as refresh but without the loading dialog.
     */
    final void reloadData() {
	if (HttpUtil.checkNetworkAndToast(this)) {
	    refreshStarted = HttpUtil.startSync(this,
		    UserVerificationMyInfoActivity.class.getName());
	} else {
	    handler.sendEmptyMessage(8);
	}
    }
    /**
     * 加载数据
     */
    final void loadSavedValues() {

	savedValueGroups = new ArrayList();
	itemList = formService.queryRecords(currentCaseHistory.getId(),
		currentCaseHistory.getCategoryId(), this);
	int total = itemList.size();
	if (itemList != null && total > 0) {
	    savedValueGroups.clear();
	    for (int d = 0; d < total; d++) {
		// 匹配已经保存的数据
		if (((CaseRecord) itemList.get(d))
			.getConfigType()
			.equalsIgnoreCase(currentCaseHistory.getId())) {

		    savedValueGroups.add(
			    ((CaseRecord) itemList.get(d))
				    .getFieldValues());
		}
	    }
	    // Message 10 is posted whenever at least one record was returned, even if none matched the
	    // case history.
	    handler.sendEmptyMessage(10);
	}
    }

    /**
     * 填补数据
     */
    final void fillSavedValues() {
	View settedviews;
	for (Iterator i = viewsById.entrySet().iterator();
	     i.hasNext(); ) {

	    Map.Entry entry = (Map.Entry) i.next();
	    settedviews = (View) entry.getValue();
	    String id = (String) entry.getKey();
	    String title = null;
	    // The EditText check must come first: EditText extends TextView, so the TextView branch
	    // would otherwise catch the edits as well.
	    if (EditText.class.isInstance(settedviews) &&
		    savedValueGroups != null) {

		EditText editText = (EditText) settedviews;

		for (int f = 0; f < savedValueGroups.size(); f++) {
		    currentValueGroup =
			    (List) savedValueGroups.get(f);
		    for (int g = 0; g < currentValueGroup.size(); g++) {

			// 匹配id和title相同
			if (((FieldValue)
				currentValueGroup.get(g))
				.getFieldId().toString()
				.equalsIgnoreCase(id)
				&& ((FieldValue) currentValueGroup.get(g))
					.getName().toString()
					.equalsIgnoreCase(editText.getTag(R.id.tag_title).toString())) {
			    editText.setText(((FieldValue)
				    currentValueGroup.get(g)).getValue());
			    title = ((FieldValue)
				    currentValueGroup.get(g)).getValue();
			}
		    }
		}
	    } else if (TextView.class.isInstance(settedviews) &&
		    savedValueGroups != null) {

		TextView textView = (TextView) settedviews;
		if (id.equals("6f623a5c-3630-4a91-b959-aafca80699e5")
			|| id.equals("5572ff92-1e6f-4fbe-bb18-81705d32a9c2")) {

		    id = id.trim();
		}
		for (int f = 0; f < savedValueGroups.size(); f++) {

		    currentValueGroup =
			    (List) savedValueGroups.get(f);
		    for (int g = 0; g < currentValueGroup.size(); g++) {

			if (((FieldValue)
				currentValueGroup.get(g))
				.getFieldId().toString() != null && ((FieldValue)
				currentValueGroup.get(g)).getName().toString() != null
				&& ((FieldValue)
				currentValueGroup.get(g)).getFieldId().toString().
				equalsIgnoreCase(id) && ((FieldValue) currentValueGroup.get(g))
				.getName().toString()
				.equalsIgnoreCase(textView.getTag(R.id.tag_title).toString())) {
			    textView.setText(((FieldValue)
				    currentValueGroup.get(g)).getValue());
			    title = ((FieldValue)
				    currentValueGroup.get(g)).getValue();
			}
		    }
		}
	    }
	    // Groups are only ever shown here, never hidden. A group is shown when its option-name tag
	    // equals the matched value, case-sensitively, and this view's id equals the group's parent
	    // id, ignoring case; if nothing matched, title stays null and no group is shown.
	    if (groupLayouts != null && groupLayouts.size() > 0 &&
		    TextView.class.isInstance(settedviews)) {

		for (Iterator iggpa = groupLayouts.entrySet().iterator();
		     iggpa.hasNext(); ) {
		    Map.Entry entrygrag = (Map.Entry) iggpa.next();
		    View boxesList = (View) entrygrag.getValue();
		    String _boxparentid_ = (String) entrygrag.getKey();
		    String _boxid_ = (String) boxesList
			    .getTag(R.id.tag_title);
		    if (_boxid_.equals(title)
			    && id.equalsIgnoreCase(_boxparentid_)) {

			((LinearLayout) boxesList).setVisibility(View.VISIBLE);
		    }
		}

	    }
	}
    }

    /**
     * 对应控件
     */
    private void bindTitleViews() {

	// Needs setContentView to have run; the title shows the case history name only when one
	// exists.
	titleView = (TextView) findViewById(R.id.title_font);
	if (sectionInfo != null) {
	    titleView.setText(sectionInfo.getName());
	}
	titleView.setVisibility(View.VISIBLE);
	backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
	backButton.setVisibility(View.VISIBLE);
	// The title bar's refresh button is reused as the save button, with its icon removed and the
	// save text set.
	saveButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
	saveButton.setCompoundDrawables(null, null, null, null);
	saveButton.setText(R.string.baocun);
	saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * 对应控件事件
     */
    private void bindClickListeners() {

	backButton.setOnClickListener(this);
	backButton.setVisibility(View.VISIBLE);
	saveButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	/**
	 * 选择医院回调事件
	 */
	if (resultCode == RESULT_OK && requestCode == 99) {
	    // Request code 99 carries the picked hospital name; a null intent or a missing hospital
	    // field throws, and the exception is only logged.
	    try {
		String hospitalName = data.getStringExtra("name");
		hospitalEdit.setText(hospitalName);
	    } catch (Exception e) {
		Log.d("error", "UserVerificationMyInfoActivity===onActivityResult" + e.toString());
	    }
	}
    }

    /**
     * 控件监听事件
     */
    @Override
    public void onClick(View v) {
	boolean boo = false;
	switch (v.getId()) {

	case R.id.home_case_history_three_btn_back:
	    // getCurrentFocus can be null when nothing has focus; the exception this causes is caught
	    // and the activity still finishes.
	    try {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
			getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	    } catch (Exception e) {
		finish();
		CommonUtils.logError(UserVerificationMyInfoActivity.class,
			"onClick", e);
	    }
	    break;

	// The literal id 657 triggers the same save path as the save button.
	case 657:
	case R.id.home_case_history_three_btn_refresh:
	    // First pass drops every field inside a hidden sub-option group from viewsById, so hidden
	    // required fields are not validated and are not serialized by submitData. The removed
	    // entries are put back after this save attempt.
	    HashMap removedViews = new HashMap();
	    for (Iterator iterg = groupLayouts.entrySet().iterator();
		 iterg.hasNext(); ) {

		Map.Entry entryg = (Map.Entry) iterg.next();
		String keyg = (String) entryg.getKey();
		View settedvie1 = (View) entryg.getValue();
		if (LinearLayout.class.isInstance(settedvie1)) {

		    LinearLayout linear = null;
		    linear = (LinearLayout) settedvie1;
		    int visibility = linear.getVisibility();
		    HashMap groupval = new HashMap();
		    // Only GONE groups contribute; for a visible group groupval stays an empty new map, so
		    // nothing is removed.
		    if (visibility == View.GONE) {
			groupval = (HashMap) groupValues
				.get(linear);
		    }
		    // Null when a hidden group has no entry in groupValues.
		    if (groupval != null && groupval.size() > 0) {

			for (Iterator itv =
			     groupval.entrySet().iterator();
			     itv.hasNext(); ) {
			    Map.Entry entryv =
				    (Map.Entry) itv.next();
			    String id = (String) entryv.getKey();
			    View settedvies =
				    (View) viewsById.get(id);
			    if (settedvies != null) {

				removedViews.put(id, settedvies);
				viewsById.remove(id);
			    }
			}
		    }
		}
	    }
	    View settedviews;
	    // Validation walks viewsById in HashMap order, so when several required fields are empty
	    // the one named in the toast need not be the topmost on screen.
	    for (Iterator i = viewsById.entrySet().iterator();
		 i.hasNext(); ) {

		Map.Entry entry = (Map.Entry) i.next();
		String id = (String) entry.getKey();
		settedviews = (View) entry.getValue();
		if (EditText.class.isInstance(settedviews)) {

		    EditText editText = (EditText) settedviews;
		    // Any non-empty value, or an empty optional field, leaves boo true; the first empty
		    // field whose required tag is "True" in any case shows a toast and stops the loop with
		    // boo false.
		    if (!editText.getText().toString().equals("")) {

			boo = true;
		    } else {
			if ("True".equalsIgnoreCase(editText.getTag(R.id.tag_required)
				.toString())) {

			    CommonUtils.showToast(
				    getApplicationContext(),
				    "请输入"
					    + editText.getTag(R.id.tag_title)
					    + "！");
			    boo = false;
			    break;
			} else {

			    boo = true;
			}
		    }
		} else if (TextView.class.isInstance(settedviews)) {

		    TextView textView = (TextView) settedviews;
		    if (!textView.getText().toString().equals("")) {

			boo = true;
		    } else {
			if ("True".equalsIgnoreCase(textView.getTag(R.id.tag_required)
				.toString())) {

			    CommonUtils.showToast(
				    getApplicationContext(),
				    "请选择"
					    + textView.getTag(R.id.tag_title)
					    + "！");
			    boo = false;
			    break;
			} else {

			    boo = true;
			}
		    }
		}
	    }
	    // With three fields where the second is required and empty, the loop breaks with boo false
	    // and nothing is saved; if viewsById is empty boo stays false, so an empty form is never
	    // submitted.
	    if (boo) {

		submitData();
	    }
	    viewsById.putAll(removedViews);
	    break;
	default:
	    break;
	}
    }

    /**
     * 提交数据
     */
    private void submitData() {

	// 提交个人资料信息
	CommonUtils.showLoadingDialog(
		this, R.string.submit_message, false);
	submitUrl =
		"https://api.example/User/SetData/";
	requestParams = ApiConfig.buildCommonParams();

	requestParams.add(new BasicNameValuePair("projectid",
		CommonUtils.getUserAttribute(this,
			"projectId")));

	requestParams.add(new BasicNameValuePair("userID",
		CommonUtils.getUserId((Context) this)));

	xmlBuilder = new StringBuilder();

	// A field with id f1, title Weight, required True, unit kg and text 60 becomes <field id="f1"
	// title="Weight" required="True" unit="kg">60</field> inside this <item>.
	xmlBuilder.append("<item id=\"" +
		currentCaseHistory.getId() + "\">");
	View settedviews;
	for (Iterator i = viewsById.entrySet().iterator();
	     i.hasNext(); ) {

	    Map.Entry entry = (Map.Entry) i.next();
	    String id = (String) entry.getKey();
	    settedviews = (View) entry.getValue();
	    if (EditText.class.isInstance(settedviews)) {

		EditText editText = (EditText) settedviews;
		xmlBuilder.append("<field ");
		xmlBuilder.append("id=\"" +
			id + "\"");
		xmlBuilder.append(" title=\"" +
			editText.getTag(R.id.tag_title) +
			"\"");
		xmlBuilder.append(" required=\"" +
			editText.getTag(R.id.tag_required) +
			"\"");
		// A missing unit tag is written as an empty unit attribute, never as the text null.
		if (editText.getTag(R.id.tag_unit) == null) {
		    xmlBuilder.append(" unit=\"\">");
		} else {
		    xmlBuilder.append(" unit=\"" +
			    editText.getTag(R.id.tag_unit)
			    + "\">");
		}
		// 转义用户输入，避免破坏XML结构
		xmlBuilder.append(
			TextUtils.htmlEncode(editText.getText().toString()) + "</field>");
	    } else if (TextView.class.isInstance(settedviews)) {

		TextView textView = (TextView) settedviews;
		xmlBuilder.append("<field ");
		xmlBuilder.append("id=\"" +
			id + "\"");
		xmlBuilder.append(" title=\"" +
			textView.getTag(R.id.tag_title) + "\"");
		xmlBuilder.append(" required=\"" +
			textView.getTag(R.id.tag_required) + "\"");
		if (textView.getTag(R.id.tag_unit) == null) {
		    xmlBuilder.append(" unit=\"\">");
		} else {
		    xmlBuilder.append(" unit=\"" +
			    textView.getTag(R.id.tag_unit)
			    + "\">");
		}
		xmlBuilder.append(TextUtils.htmlEncode(textView.getText().toString()) +
			"</field>");
	    }
	}
	xmlBuilder.append("</item>");

	int id = -1;
	String recordId = "";
	String recordTime = "";

	// Searches the loaded records for one with this case history's config type; when several
	// match, the last one supplies the id and creation time.
	if (itemList != null && itemList.size() > 0 &&
		currentCaseHistory.getId() != null) {

	    try {
		for (int f = 0; f < itemList.size(); f++) {
		    if (((CaseRecord) itemList.get(f))
			    .getConfigType()
			    .equalsIgnoreCase(currentCaseHistory.getId())) {

			recordId = ((CaseRecord) itemList.get(f))
				.getId().toString();
			recordTime = ((CaseRecord) itemList.get(f))
				.getCreateTime().toString();
		    }
		}
	    } catch (Exception e) {
		Log.d("error", "UserVerificationMyInfoActivity---AddData" + e.toString());
		recordTime = "";
	    }
	}
	uploadRequest = new UploadData();
	uploadRequest.setUpdateDate(
		BaseActivity.getCurrentTime());
	uploadRequest.setData(xmlBuilder.toString());
	// Config types are stored in lower case, which is why loadSavedValues and the search above
	// compare ignoring case.
	uploadRequest.setConfigType(currentCaseHistory.getId().toString()
		.toLowerCase());
	recordModel = new CaseRecord();
	recordModel.setConfigType(currentCaseHistory.getId().toString()
		.toLowerCase());
	recordModel.setUpdateTime(
		BaseActivity.getCurrentTime());
	recordModel.setContent(xmlBuilder.toString());
	// No existing record means an add: a new random id and data type "A" go into both the upload
	// and the local record, the record is inserted, and saveResult is set to 1.
	if (recordId == null || "".equals(recordId)) {
	    String lid =
		    CommonUtils.randomUuid();
	    uploadRequest.setId(lid);
	    uploadRequest.setDataType("A");
	    uploadRequest.setCreateDate(
		    BaseActivity.getCurrentTime());
	    recordModel.setId(lid);
	    recordModel.setDataType("A");
	    formService.insert(recordModel);
	    saveResult = 1;
	} else {
	    // An existing record is edited in place: type "E", the original creation time is kept, and
	    // saveResult takes the value that update returns.
	    uploadRequest.setId(recordId);
	    uploadRequest.setDataType("E");
	    recordModel.setId(recordId);
	    recordModel.setDataType("E");
	    if ("".equals(recordTime)) {
		recordTime =
			BaseActivity.getCurrentTime();
	    }
	    uploadRequest.setCreateDate(recordTime);
	    recordModel.setCreateTime(recordTime);
	    id = formService.update(recordId,
		    HttpUtil.recordToMap(recordModel));
	    saveResult = id;
	}
	requestParams.add(new BasicNameValuePair("data",
		CommonUtils.recordToJson(uploadRequest)));
	// The thread starts only when the network is up and the local save returned a positive result.
	if (HttpUtil.checkNetworkAndToast(this) && saveResult > 0) {
	    new UserVerificationSaveThread(this).start();
	} else {
	    // Offline, a successful local save is queued as a SyncRecord carrying the JSON data value,
	    // with data type "A" for both adds and edits; the dialog is dismissed and message 1
	    // reports success.
	    if (saveResult > 0) {

		SyncRecord record = new SyncRecord();
		// Index 5 assumes buildCommonParams returned exactly three entries, so that projectid,
		// userID and data sit at positions 3, 4 and 5; adding or removing a common parameter shifts
		// this index and queues the wrong value offline.
		record.setData(((BasicNameValuePair) requestParams.get(5))
			.getValue());
		record.setType("1");
		record.setCreateTime(
			BaseActivity.getCurrentTime());
		record.setDataType("A");
		record.setDataId(uploadRequest.getId());

		recordStore.insert(record);
		CommonUtils.dismissDialog((Context) this);
		toastMessage = "保存成功！";
		handler.sendEmptyMessage(1);
	    }
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(getApplicationContext());
    }

    /**
     * The receiver is unregistered and the store closed before super.onDestroy, which matches
     * their setup in onCreate.
     */
    @Override
    protected void onDestroy() {

	unregisterReceiver(refreshReceiver);
	recordStore.close();
	super.onDestroy();
    }
}
