/*
 * Builds an entry form at runtime from the field list of the inherited current case history, adds
 * a photo strip, and submits the entry as XML. onCreate makes one row per field with an editor
 * chosen by field type and records each editor in fieldViews by field id, with its title (and a
 * unit for numbers) in view tags. Only then does it call setContentView, initViews and
 * setListeners. On save, onClick turns fieldViews into an item XML string and starts SubmitThread,
 * first starting ImageUploadThread if attachments holds photos. In onActivityResult, requests 1
 * and 2 go to cropImage, whose request 3 result is compressed into attachments and shown.
 */
package com.lordator.xmlmha;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.image.ImageDownloader;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 病历栏目里添加单个条目
 */
public class CaseHistoryFourAddActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read in initViews to seed year, month and day, which onCreateDialog passes to the picker as
	 * its initial date.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DatePickerDialog datePickerDialog;

	private String caseId;
	private String caseName;

	private Button backButton;

	// 保存
	private Button saveButton;
	/**
	 * Head image URL read from the "login" preferences under "headURL"; when it is non-null,
	 * initViews starts a HeadImageLoadRunnable thread.
	 */
	String headUrl;
	private CaseHistory caseHistory;
	private FormField currentField;
	private List formFields;
	private String fieldId;
	private String fieldTitle;
	private String fieldType;
	private String fieldUnit;

	private LinearLayout.LayoutParams rowParams;
	private LinearLayout.LayoutParams labelParams;
	private LinearLayout.LayoutParams pParams;
	private LinearLayout.LayoutParams imageParams;

	private String logTag;
	/**
	 * Photo payloads added in onActivityResult, keyed by the photoIndex value that is also stored
	 * on each photo's delete button; a non-empty map makes save start ImageUploadThread.
	 */
	HashMap attachments = new HashMap<String, String>();

	EditText dateEdit;
	private EditText drugEdit;

	private String drugFieldId;
	private String drugFieldTitle;

	private String dateFieldId;
	private String dateFieldTitle;

	private String numberFieldId;
	private String numberFieldTitle;

	private List options;
	private LayoutInflater inflater;
	/**
	 * Maps a field id to the editor view for that field. Save reads only this map, so a field
	 * reaches the submitted XML only if its editor was put here. Iteration follows HashMap order,
	 * so the XML field order need not match the on-screen order.
	 */
	private HashMap fieldViews;

	LinearLayout photoContainer;
	private LinearLayout.LayoutParams photoRowParams;

	private ByteArrayOutputStream imageStream;

	// 添加图片按钮
	ImageView addPhotoView;

	private View.OnClickListener photoClickListener;
	private SharedPreferences prefs;
	private EditText numberEdit;
	private String selectedDrugName;
	private EditText textEdit;
	private FrameLayout photoFrame;
	/**
	 * Static counter, so it survives across instances of this activity within the process. This
	 * code only ever increments it, once per crop result, before using it as the attachment key
	 * and the delete-button tag.
	 */
	private static int photoIndex;
	/**
	 * Filled in initViews from calendar; month uses Calendar's zero-based numbering, which
	 * DatePickerDialog also expects.
	 */
	int year;
	int month;
	int day;

	/**
	 * Handed to the DatePickerDialog built in onCreateDialog to receive the chosen date.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(
			CaseHistoryFourAddActivity.this);

	Handler handler = new AddResultHandler(CaseHistoryFourAddActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must exist before the field loop, which puts each editor into it.
		fieldViews = new HashMap();
		inflater = LayoutInflater.from(this);
		// This inflated layout becomes the content view; the field rows are added to it inside a
		// new vertical container before setContentView is called.
		View add_case_history_four = inflater.inflate(
				R.layout.home_case_history_four_add, null);

		// Vertical container for the rows: one row per non-null field in field-list order,
		// followed by the photo strip.
		LinearLayout pamentView = new LinearLayout(this);
		pamentView.setBackgroundColor(getResources().getColor(R.color.white));
		pamentView.setOrientation(LinearLayout.VERTICAL);
		rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		((ViewGroup) add_case_history_four).addView(pamentView, rowParams);
		// Copies the inherited currentCaseHistory and derives caseId and caseName from it.
		if (currentCaseHistory != null) {
			this.caseHistory = currentCaseHistory;
			this.caseId = caseHistory.getId();
			this.caseName = caseHistory.getName();
		}
		// The field rows, photo strip and addPhotoView are built only when the case has a field
		// list; setListeners later requires addPhotoView to exist.
		if (this.caseHistory.getFields() != null) {
			this.formFields = this.caseHistory.getFields();
			for (int i = 0; i < this.formFields.size(); i++) {
				this.currentField = (FormField) this.formFields.get(i);

				// A null entry in the list produces no row.
				if ((this.currentField != null)) {
					this.fieldId = this.currentField.getId().trim();
					this.fieldTitle = this.currentField.getTitle().trim();
					this.fieldType = this.currentField.getType().trim();
					this.fieldUnit = this.currentField.getUnit().trim();

					// 下拉选项取该字段的选择项名称
					this.options = new ArrayList();
					// Only option names are kept, so the save step submits the selected name and
					// no option id.
					for (Object option : this.currentField.getOptions()) {
						this.options.add(((FormItem) option).getName());
					}
					// The placeholder is prepended only when there are more than three options.
					// Example: four options give a five-item spinner that starts on the
					// placeholder, which save turns into an empty value; three options give a
					// three-item spinner that starts on the first real option.
					if (this.options.size() > 3) {
						this.options.add(0, "请选择");
					}

					LinearLayout rLayout = new LinearLayout(this);
					// The else branch is taken only when the type is exactly "areatext" and the
					// unit is empty. Such a row gets the info_verification_my2 background and
					// horizontal centering; every other row gets info_verification_my with
					// vertical centering.
					if (this.fieldType == null || // 如果为空
							!this.fieldType.equals("areatext")
							|| !this.fieldUnit.equals("")) {
						if (this.fieldUnit.equals("") || this.fieldUnit == null) {
							rLayout.setBackgroundResource(R.drawable.info_verification_my);
							rLayout.setGravity(Gravity.CENTER_VERTICAL);
						} else {
							rLayout.setBackgroundResource(R.drawable.info_verification_my);
							rLayout.setGravity(Gravity.CENTER_VERTICAL);
						}
					} else {
						rLayout.setBackgroundResource(R.drawable.info_verification_my2);
						rLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					}

					rLayout.setOrientation(LinearLayout.HORIZONTAL);
					// Only "edouble" rows use 10 instead of 15 for top and bottom padding.
					if (this.fieldType.equals("edouble")) {
						rLayout.setPadding(dip2px(this, 15.0F), dip2px(this, 10.0F),
								dip2px(this, 15.0F), dip2px(this, 10.0F));
					} else {
						rLayout.setPadding(dip2px(this, 15.0F), dip2px(this, 15.0F),
								dip2px(this, 15.0F), dip2px(this, 15.0F));
					}

					rowParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					rowParams.setMargins(0, 0, 0, 0);
					// The row and its label are added for every field, before any type check. A
					// type that none of the branches below handles still shows a label, but gets
					// no editor and adds nothing to fieldViews.
					pamentView.addView(rLayout, rowParams);
					TextView fText = new TextView(this);
					fText.setText(this.fieldTitle + "：");
					fText.setTextSize(15.0F);
					labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					rLayout.addView(fText, labelParams);

					// The id and title are also kept in dateFieldId and dateFieldTitle.
					if (this.fieldType.equals("date")) {
						this.dateFieldId = this.fieldId;
						this.dateFieldTitle = this.fieldTitle;

						this.dateEdit = new EditText(this);
						this.dateEdit.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.RIGHT);
						this.dateEdit.setPadding(dip2px(this, 10.0F),
								dip2px(this, 1.0F), dip2px(this, 1.0F), dip2px(this, 1.0F));
						this.dateEdit.setHint("");
						this.dateEdit.setTextSize(15.0F);
						this.dateEdit.setBackgroundColor(getResources()
								.getColor(R.color.Transparent));
						// Not focusable and with TYPE_NULL input, so no keyboard appears; the
						// value is set only by initViews and by the date picker opened through
						// ShowDialogClickListener.
						this.dateEdit.setFocusable(false);
						this.dateEdit
								.setInputType(InputType.TYPE_NULL);
						rowParams = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						this.dateEdit
								.setOnClickListener(new ShowDialogClickListener(
										this));
						rLayout.setFocusable(true);
						rLayout.setFocusableInTouchMode(true);
						rLayout.addView(this.dateEdit, rowParams);
						this.dateEdit.setTag(R.id.tag_title,
								this.fieldTitle);
						this.fieldViews.put(this.fieldId, this.dateEdit);
						// Each handled type ends with continue, so it never reaches the select
						// branch at the end of the loop body.
						continue;
					}

					// The drug editor is not focusable either; a click goes through
					// OpenTreatClickListener, and the text is filled from the request 8 result in
					// onActivityResult.
					if (this.fieldType.equals("drug")) {
						this.drugFieldId = this.fieldId;
						this.drugFieldTitle = this.fieldTitle;

						this.drugEdit = new EditText(this);
						this.drugEdit.setPadding(dip2px(this, 10.0F),
								dip2px(this, 1.0F), dip2px(this, 1.0F), dip2px(this, 1.0F));
						this.drugEdit.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.RIGHT);
						this.drugEdit.setBackgroundColor(getResources()
								.getColor(R.color.Transparent));
						this.drugEdit.setFocusable(false);
						this.drugEdit.setTextSize(15.0F);
						this.drugEdit.setSingleLine(true);
						this.drugEdit
								.setOnClickListener(new OpenTreatClickListener(
										this));
						rowParams = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						rLayout.addView(this.drugEdit, rowParams);
						this.drugEdit.setTag(R.id.tag_title,
								this.fieldTitle);
						this.fieldViews.put(this.fieldId, this.drugEdit);
						continue;
					}

					if (this.fieldType.equals("text")) {
						this.textEdit = new EditText(this);
						this.textEdit.setBackgroundColor(getResources()
								.getColor(R.color.Transparent));
						this.textEdit.setHint("");
						this.textEdit.setPadding(dip2px(this, 10.0F),
								dip2px(this, 1.0F), dip2px(this, 1.0F), dip2px(this, 1.0F));
						this.textEdit.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.RIGHT);
						this.textEdit.setSingleLine(true);
						this.textEdit.setTextSize(15.0F);
						rowParams = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						rLayout.addView(this.textEdit, rowParams);
						this.textEdit.setTag(R.id.tag_title,
								this.fieldTitle);
						this.fieldViews.put(this.fieldId, this.textEdit);
						continue;
					}

					if (this.fieldType.equals("number")) {
						this.numberFieldId = this.fieldId;
						this.numberFieldTitle = this.fieldTitle;

						this.numberEdit = new EditText(this);
						this.numberEdit.setBackgroundColor(getResources()
								.getColor(R.color.Transparent));
						this.numberEdit.setHint("");
						// TYPE_CLASS_NUMBER alone gives a digits-only keyboard, with no sign or
						// decimal flags.
						this.numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
						this.numberEdit.setPadding(dip2px(this, 10.0F), dip2px(this, 1.0F),
								dip2px(this, 10.0F), dip2px(this, 1.0F));
						this.numberEdit.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.RIGHT);
						this.numberEdit.setSingleLine(true);
						this.numberEdit.setTextSize(15.0F);
						this.numberEdit.setSingleLine(true);
						// Zero width with weights 4 and 1 splits the free row width between editor
						// and unit label. Example: with 500 px free after the label and the unit's
						// margin, the editor gets 400 px and the unit 100 px.
						rowParams = new LayoutParams(
								dip2px(this, 0.0F),
								LayoutParams.WRAP_CONTENT, 4.0F);
						rLayout.addView(this.numberEdit, rowParams);

						TextView unitText = new TextView(this);
						unitText.setText(this.fieldUnit);
						unitText.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.RIGHT);

						rowParams = new LayoutParams(
								dip2px(this, 0.0F), LayoutParams.WRAP_CONTENT,
								1.0F);
						rowParams.setMargins(dip2px(this, 5.0F), 0, 0, 0);
						rLayout.addView(unitText, rowParams);

						this.numberEdit.setTag(R.id.tag_title,
								this.fieldTitle);
						// Only number editors carry tag_unit; save writes their unit attribute
						// from it and writes an empty unit for every other field.
						this.numberEdit.setTag(R.id.tag_unit,
								this.fieldUnit);
						this.fieldViews.put(this.fieldId, this.numberEdit);
						continue;
					}

					// Any type that is not "select" and was not matched above (for example
					// "areatext" or "edouble") ends here with just the label.
					if (!this.fieldType.equals("select"))
						continue;
					// The RelativeLayout fills the rest of the row, and its gravity places the
					// spinner's wrapper at the right.
					RelativeLayout rl = new RelativeLayout(this);
					rl.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					rl.setBackgroundColor(getResources().getColor(
							R.color.Transparent));
					rowParams = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					rLayout.addView(rl, rowParams);

					LinearLayout ll = new LinearLayout(this);
					ll.setBackgroundColor(getResources().getColor(
							R.color.Transparent));
					labelParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					rl.addView(ll, labelParams);

					// spinner
					Spinner spinner = new Spinner(this);
					spinner.setPadding(dip2px(this, 10.0F), dip2px(this, 1.0F),
							dip2px(this, 1.0F), dip2px(this, 1.0F));
					spinner.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					spinner.setBackgroundColor(getResources().getColor(
							R.color.Transparent));
					if ((this.options != null)) {
						String[] items = new String[this.options.size()];
						// toArray fills the pre-sized array in list order, so the placeholder,
						// when present, is item 0.
						items = (String[]) this.options.toArray(items);
						ArrayAdapter adapter = new ArrayAdapter(this,
								android.R.layout.simple_spinner_item, items);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spinner.setAdapter(adapter);
						spinner.setSelected(false);
						spinner.setTag(R.id.tag_title,
								this.fieldTitle);
						// The spinner is registered only when options is non-null. The save loop
						// writes its selected item into the submitted XML.
						this.fieldViews.put(this.fieldId, spinner);
					}

					labelParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ll.addView(spinner, labelParams);
				}
			}
			// The photo strip is appended after all field rows. Its children start as photoFrame
			// and then addPhotoView, and each new photo is inserted at index 0, ahead of both.
			this.photoContainer = new LinearLayout(this);
			this.photoContainer
					.setBackgroundResource(R.drawable.photo_ug_re);
			this.photoContainer.setPadding(dip2px(this, 8.0F), 0,
					dip2px(this, 10.0F), 0);
			this.photoContainer.setGravity(Gravity.CENTER);
			this.photoRowParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			photoRowParams.setMargins(0, dip2px(this, 0.0F), 0,
					dip2px(this, 0.0F));
			pamentView.addView(this.photoContainer,
					this.photoRowParams);

			this.photoFrame = new FrameLayout(this);
			this.photoFrame.setBackgroundColor(getResources().getColor(
					R.color.black));
			FrameLayout.LayoutParams flpParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			flpParams.setMargins(dip2px(this, 10.0F),
					dip2px(this, 1.0F), dip2px(this, 15.0F),
					dip2px(this, 1.0F));
			this.photoContainer.addView(this.photoFrame, flpParams);

			pParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// 添加空ImageView
			this.addPhotoView = new ImageView(this);
			// The add button: setListeners attaches the photo picker listener to it, and its
			// background is switched once a photo arrives.
			this.addPhotoView.setBackgroundResource(R.drawable.photo_im_ug);
			this.imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			this.imageParams.setMargins(0, 10, 0, 0);
			this.photoContainer.addView(this.addPhotoView,
					this.imageParams);
		}

		// Must come after the rows are built and before initViews, whose findViewById calls find
		// views only once the content view is set.
		setContentView(add_case_history_four);
		initViews();
		setListeners();

	}

	private void initViews() {
		this.logTag = CaseHistoryFourAddActivity.class.getSimpleName();

		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
		this.year = this.calendar.get(1);
		this.month = this.calendar.get(2);
		this.day = this.calendar.get(5);

		backButton = (Button) findViewById(R.id.home_case_history_four_add_btn_back);

		// 保存按钮
		this.saveButton = (Button) findViewById(R.id.home_case_history_four_add_btn_save);

		this.prefs = getSharedPreferences("login", Context.MODE_PRIVATE);

		if (prefs != null) {
			this.headUrl = prefs.getString("headURL", null);
		}

		if (headUrl != null) {
			Thread thread = new Thread(new HeadImageLoadRunnable(this));
			thread.start();
		}

		// Prefills the date with today's date. currentDateTime gives "yyyy-MM-dd HH:mm:ss", and
		// formatDate parses it back and keeps only the "yyyy-MM-dd" part. When the form has no
		// date field, dateEdit is null; that exception lands in the generic handler below, as does
		// the java.text.ParseException that formatDate declares.
		String str = currentDateTime();
		try {
			this.dateEdit.setText(this.formatDate(str));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);

		// Only addPhotoView gets the photo picker listener; the photo flow then continues in
		// onActivityResult.
		this.photoClickListener = new PhotoPickClickListener(this);
		this.addPhotoView.setOnClickListener(this.photoClickListener);

	}

	private String currentDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
		String dateTime = dateFormat.format(new Date()); // 将Date中的格式转换为string

		return dateTime;
	}

	/**
	 * Parses with the same pattern that currentDateTime formats with, then reformats only the date
	 * part.
	 */
	private String formatDate(String str) throws java.text.ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(str);
		SimpleDateFormat sdfSavePara = new SimpleDateFormat("yyyy-MM-dd");
		String returnDate = sdfSavePara.format(date);

		return returnDate;
	}

	// 转义 XML 特殊字符
	private static String escapeXml(String text) {
		// The "&" replacement must run first, or the entities produced by later replacements would
		// be escaped again. For example, "<" becomes "&lt;" and not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Object dialog = null;
		switch (id) {
		// With managed dialogs, onCreateDialog runs on the first showDialog for an id and the
		// dialog is reused afterwards, so the picker keeps the year, month and day it was built
		// with. Any other id returns null.
		case 300070:
			this.datePickerDialog = new DatePickerDialog(this,
					this.dateSetListener, this.year, this.month, this.day);
			dialog = this.datePickerDialog;

		}

		return (Dialog) dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 300073151:
			showDialog(300070);
			break;
		case R.id.home_case_history_four_add_btn_back:

			// selectedPosition is inherited; it is reset to -1 here and again before submitting.
			selectedPosition = -1;
			finish();
			break;
		case R.id.home_case_history_four_add_btn_save:
			// 送出病历
			String date = this.dateEdit.getText().toString();
			// Both the date and drug editors are read, so saving needs the case to have a "date"
			// and a "drug" field. The checks then require a non-empty date first and then a
			// non-empty drug name, and each failure shows a toast.
			String drugName = this.drugEdit.getText().toString();
			if (!date.equals("") && date != null) {
				if (!drugName.equals("") && drugName != null) {
					// Nothing is built or sent when checkNetworkAndToast returns false.
					boolean networkOk = HttpUtil
							.checkNetworkAndToast(CaseHistoryFourAddActivity.this);
					if (networkOk) {

						// selectedPosition is set to -1 both on back and before submitting.
						selectedPosition = -1;
						String url = ApiConfig
								.appendCommonParams("http://api.example/User/SetTherapyInfo/");
						List params = new ArrayList();
						params.add(new BasicNameValuePair("userID",
								CommonUtils
										.getUserId(CaseHistoryFourAddActivity.this)));

						// Example for one number field with id "w", title "Weight", unit "kg" and
						// text "60" in case "c1": <item id="c1"><field id="w" title="Weight"
						// unit="kg">60</field></item>. Only the field value passes through
						// escapeXml.
						StringBuilder xmlData = new StringBuilder();
						xmlData.append("<item id=\"" + currentCaseHistory.getId() + "\">");

						Set entrySet = this.fieldViews.entrySet();

						Iterator iter = entrySet.iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String) entry.getKey();
							View view = (View) entry.getValue();
							try {
								// EditText editors (date, drug, text, number) and spinners are the
								// only view types written; any other view in the map would produce
								// no field.
								if (EditText.class.isInstance(view)) {
									EditText nedit = (EditText) view;
									xmlData.append("<field ");
									xmlData.append("id=\"" + key + "\"");
									xmlData.append(" title=\""
											+ nedit.getTag(R.id.tag_title)
											+ "\"");
									if (nedit.getTag(R.id.tag_unit) == null) {
										xmlData.append(" unit=\"" + "\">");
									} else {
										xmlData.append(" unit=\""
												+ nedit.getTag(R.id.tag_unit)
												+ "\">");
									}
									xmlData.append(escapeXml(nedit.getText().toString())
											+ "</field>");
								} else if (Spinner.class.isInstance(view)) {
									Spinner spinner = (Spinner) view;
									Object selected = spinner.getSelectedItem();
									xmlData.append("<field ");
									xmlData.append("id=\"" + key + "\"");
									xmlData.append(" title=\""
											+ spinner.getTag(R.id.tag_title)
											+ "\"");
									xmlData.append(" unit=\"" + "\">");
									// A null selection or the "请选择" placeholder is written as an
									// empty value; any other selection is written as its toString.
									xmlData.append(escapeXml(selected == null || "请选择".equals(selected) ? "" : selected.toString())
											+ "</field>");
								}
							} catch (Exception e) {
								// A failure on one field shows a toast and moves on to the next
								// field; the submission itself still goes ahead.
								Toast.makeText(
										CaseHistoryFourAddActivity.this,
										"请输入完整信息", 1000).show();
								continue;
							}
						}

						xmlData.append("</item>");

						params.add(new BasicNameValuePair("data", xmlData
								.toString()));

						// ConfigType and the item id attribute both carry the case id.
						params.add(new BasicNameValuePair("ConfigType", currentCaseHistory
								.getId()));

						params.add(new BasicNameValuePair("projectid",
								CommonUtils.getUserAttribute(
										CaseHistoryFourAddActivity.this,
										"projectId")));

						// The upload thread is started before the submit thread, but nothing here
						// waits for it, so the two run concurrently.
						if (this.attachments.size() != 0) // 如果有图上传图片
						{
							Thread imageSubmitThread = new ImageUploadThread(
									CaseHistoryFourAddActivity.this);
							imageSubmitThread.start();
						}
						Thread submitThread = new SubmitThread(
								CaseHistoryFourAddActivity.this, url, params);

						submitThread.start();

					}
				} else {
					Toast.makeText(CaseHistoryFourAddActivity.this, "请填药物名称!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CaseHistoryFourAddActivity.this, "请填治疗日期!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 8 returns the chosen drug name under the "add" extra.
		if ((resultCode == RESULT_OK) && (requestCode == 8)) {
			// Writes the returned name straight into drugEdit, which the save step then reads.
			this.selectedDrugName = data.getStringExtra("add");
			this.drugEdit.setText(this.selectedDrugName);
		}
		// Any result code other than 0 (RESULT_CANCELED) proceeds, so RESULT_OK and custom codes
		// alike reach the photo handling.
		if (resultCode != 0) {

			// Request 1 does not need data; it crops a fixed file on external storage.
			if (requestCode == 1) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory() + "/ystdoctor.jpg");
				cropImage(Uri.fromFile(tempFile));
			}
			if ((data != null)) {
				// Request 2 crops the URI carried in the returned intent.
				if (requestCode == 2) {
					cropImage(data.getData());
				}

				// Request 3 is the result of cropImage, which asked for return-data, so the
				// cropped bitmap arrives in the "data" extra.
				if (requestCode == 3) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						photoIndex++;
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						this.imageStream = new ByteArrayOutputStream();
						// Compressed as JPEG at quality 75. The stream is replaced for each photo,
						// so each attachment holds only its own bytes.
						photo.compress(Bitmap.CompressFormat.JPEG, 75,
								this.imageStream);

						photoContainer.setGravity(Gravity.CENTER_VERTICAL);
						// Each photo gets its own inflated view, containing the photo image and a
						// delete button.
						View photoView = this.inflater.inflate(
								R.layout.activity_login, null);

						ImageView imageView = (ImageView) photoView
								.findViewById(R.id.photo);

						this.attachments.put(CaseHistoryFourAddActivity.photoIndex, new ByteArrayBody(
								this.imageStream.toByteArray(), "jpg"));

						ImageButton photo_btn_del = (ImageButton) photoView
								.findViewById(R.id.image_btn_del);
						// Tagged with the same photoIndex that keys the attachments entry, tying
						// this button to that entry.
						photo_btn_del.setTag(R.id.photo_image_key,
								CaseHistoryFourAddActivity.photoIndex);
						photo_btn_del
								.setOnClickListener(new PhotoRemoveClickListener(
										this));
						imageView.setImageBitmap(photo);

						addPhotoView
								.setBackgroundResource(R.drawable.imviewadd);
						// Index 0 puts the newest photo first, before earlier photos, photoFrame
						// and the add button.
						this.photoContainer.addView(photoView, 0);
					}
				}
			}
		}
	}

	/**
	 * Sends a crop intent with aspect 1:1 extras; the output size depends on the screen width in
	 * pixels. Up to 480 gives 96×139, 481 to 640 gives 129×185, and 641 to 1080 gives 217×310;
	 * wider screens set no output size. Example: a 720 px wide screen falls in the third range.
	 * The result returns as request 3.
	 */
	public void cropImage(Uri uri) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		if (width <= 480) {
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 96);
			intent.putExtra("outputY", 139);
		}

		if (width <= 640 && width > 480) {
			intent.putExtra("outputX", 129);
			intent.putExtra("outputY", 185);
		}

		if (width <= 1080 && width > 640) {
			intent.putExtra("outputX", 217);
			intent.putExtra("outputY", 310);
		}

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Returns null on any failure. The image is fetched through ImageDownloader (HttpUtil).
	 */
	public Bitmap downloadBitmap(String imageUrl) {
		Bitmap bitmap = null;
		try {
			bitmap = ImageDownloader.downloadBitmap(imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume call is paired with the onPause call below for the analytics agent's
		// session tracking.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
