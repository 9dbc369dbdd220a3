/*
 * Builds an add-entry screen: onCreate turns the shared case history's field list into rows of
 * labels and inputs, then fills the inputs from intent extras. Only after that do init and
 * bindButton run, and both look up header views inside the inflated layout. The date input is
 * read-only text that shows an incoming value or today's date, and showDatePicker opens a dialog
 * whose result goes to a separate listener object. Other code reaches the inputs through
 * fieldViews. The four required-flags record which numeric fields are not marked "False".
 */
package com.lordator.xmlmha;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.FormField;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds a form from the fields of the first entry in BaseActivity.sharedEntries. Each field
 * gets one row, and the five recognised titles each get an input. Other titles get only a label
 * row.
 */
public class CaseHistoryFiveAddOneActivity extends BaseActivity {
	/**
	 * Root inflated from the five-add layout; the header views are looked up inside it, and the
	 * generated form is appended as its last child.
	 */
	private LinearLayout ll_root;
	private TextView home_case_history_title;
	private ImageButton home_case_history_three_btn_back;
	private Button home_case_history_three_btn_refresh;
	/**
	 * Every input built in onCreate, in field-list order; label-only rows add nothing here.
	 */
	private List<View> views;

	/**
	 * layoutParams is reassigned many times in onCreate, and the addView after setContentView uses
	 * whatever value it holds at the end. Every assignment is full width by wrap content, so the
	 * container's size is the same either way.
	 */
	private LayoutParams layoutParams, layoutParams2;

	private List listCaseHistoryData;

	/**
	 * Filled by showDatePicker from the calendar c; monthOfYear follows Calendar and counts from
	 * 0, so March is 2.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;

	private FormField mFormField;
	List itemList;

	Toast toast;

	/**
	 * These hold the values of the field being processed; because they are fields rather than
	 * locals, they keep the last non-null FormField's values after onCreate.
	 */
	private String itemId;
	private String itemTitle;
	private String itemType;
	private String itemUnit;
	private String itemRequired;

	/**
	 * Each id/title pair stays null unless its exact title appeared in the field list; a later
	 * duplicate overwrites an earlier one.
	 */
	private String dayId, dayTitle;
	private String breatheId, breatheTitle;
	private String coughId, coughTitle;
	private String motionId, motionTitle;
	private String nightId, nightTitle;

	/**
	 * Each is created only when its matching title is found, and stays null otherwise.
	 */
	EditText dayValueEditText, breatheValueEditText, coughValueEditText,
			morionValueEditText, nightValueEditText;

	/**
	 * Raw intent extras; in this class the last four are only stored and counted in the prefill
	 * check in onCreate.
	 */
	String contributorExtra;
	String commandExtra;
	String emergencyExtra;
	String remarkExtra;

	private String dayExtra;
	private String breatheExtra;
	private String coughExtra;
	private String motionExtra;
	private String nightExtra;

	public boolean getBreatheFlag() {
		return breatheFlag;
	}

	public void setBreatheFlag(boolean breatheFlag) {
		this.breatheFlag = breatheFlag;
	}

	public boolean getCoughFlag() {
		return coughFlag;
	}

	public void setCoughFlag(boolean coughFlag) {
		this.coughFlag = coughFlag;
	}

	public boolean getMotionFlag() {
		return motionFlag;
	}

	public void setMotionFlag(boolean motionFlag) {
		this.motionFlag = motionFlag;
	}

	public boolean getNightFlag() {
		return nightFlag;
	}

	public void setNightFlag(boolean nightFlag) {
		this.nightFlag = nightFlag;
	}

	/**
	 * All four start false and are only ever set to true here, during onCreate. Nothing in this
	 * class resets them.
	 */
	private boolean breatheFlag, coughFlag, motionFlag, nightFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The header layout is inflated with no parent and later becomes the content view itself.
		LayoutInflater inflater = LayoutInflater.from(this);
		ll_root = (LinearLayout) inflater.inflate(
				R.layout.home_case_history_five_add, null);

		// Every generated row goes into this white vertical container, which is attached to
		// ll_root only after the loop.
		LinearLayout parent = new LinearLayout(this);
		parent.setBackgroundColor(getResources().getColor(R.color.white));
		parent.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// sharedEntries is read once here. A null value skips the loop and leaves all five inputs
		// null, while an empty list makes get(0) throw.
		listCaseHistoryData = BaseActivity.sharedEntries;
		if (listCaseHistoryData != null) {
			views = new ArrayList<View>();

			// 获取CaseHistoryData
			CaseHistory caseHistoryData = null;
			// Only the first entry's fields drive the form; any other entries are ignored.
			caseHistoryData = (CaseHistory) listCaseHistoryData.get(0);
			itemList = caseHistoryData.getFields();

			if (itemList != null) {
				for (int i = 0; i < itemList.size(); i++) {

					// A null element gets no row. For a non-null field, all five getters must
					// return non-null values, since each result is trimmed.
					mFormField = (FormField) itemList.get(i);
					if (mFormField != null) {
						itemId = mFormField.getId().trim();
						itemTitle = mFormField.getTitle().trim();
						itemType = mFormField.getType().trim();
						itemUnit = mFormField.getUnit().trim();
						itemRequired = mFormField.getRequired().trim();

						LinearLayout item = new LinearLayout(this);
						// Only the "areatext" type gets the left-aligned second background; every
						// other type ends up with the same background and vertical centring in
						// both remaining branches.
						if (itemType != null && itemType.equals("areatext")) {
							item.setBackgroundResource(R.drawable.info_verification_my2);
							item.setGravity(Gravity.LEFT);
						} else if (!itemUnit.equals("") && itemUnit != null) {
							item.setBackgroundResource(R.drawable.info_verification_my);
							item.setGravity(Gravity.CENTER_VERTICAL);
						} else {
							item.setBackgroundResource(R.drawable.info_verification_my);
							item.setGravity(Gravity.CENTER_VERTICAL);
						}
						item.setOrientation(LinearLayout.HORIZONTAL);
						item.setPadding(dip2px(this, 10), dip2px(this, 10),
								dip2px(this, 10), dip2px(this, 10));

						// Each row is added to parent before its children, with zero margins, so
						// rows stack in field order with no gaps.
						layoutParams = new LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, 0, 0, 0);
						parent.addView(item, layoutParams);

						TextView title = new TextView(this);
						// The label is the trimmed title plus a full-width colon. It is added for
						// every field, including titles that match no branch below.
						title.setText(itemTitle + "：");
						title.setTextSize(15);
						layoutParams2 = new LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						item.addView(title, layoutParams2);

						// Branches are chosen by exact display title, not by id. A title with
						// different wording or spacing after trim falls through and gets no input.
						// If two fields share a title, the later one replaces the stored id and
						// EditText reference, while both stay in fieldViews and views.
						if (itemTitle.equals("日期")) {
							dayId = itemId;
							dayTitle = itemTitle;

							// The date input is not focusable, so a tap reaches the click listener
							// instead of opening the keyboard; its text is set in onCreate and
							// init, not by typing.
							dayValueEditText = new EditText(this);
							dayValueEditText.setGravity(Gravity.CENTER_VERTICAL);
							dayValueEditText.setPadding(dip2px(this, 10),
									dip2px(this, 1), dip2px(this, 1),
									dip2px(this, 1));
							dayValueEditText.setHint("");
							dayValueEditText.setTextSize(15);
							dayValueEditText.setBackgroundColor(getResources()
									.getColor(R.color.Transparent));
							dayValueEditText.setFocusable(false);
							dayValueEditText
									.setOnClickListener(new CaseHistoryAddClickListener(
											this));
							layoutParams = new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							// The row itself is made focusable, also in touch mode, so the row
							// rather than the read-only date input can take focus.
							item.setFocusable(true);
							item.setFocusableInTouchMode(true);
							item.addView(dayValueEditText, layoutParams);

							dayValueEditText.setTag(R.id.tag_title, itemTitle);
							// Inputs are registered in fieldViews under the field id. They carry
							// their title, and their unit for the four numeric fields, as view
							// tags. Other code reads values through these keys, so ids must be
							// unique per form.
							fieldViews.put(itemId, dayValueEditText);

							views.add(dayValueEditText);

						} else if (itemTitle.equals("喘息")) {
							// Any required value other than exactly "False" marks the field as
							// required: "false", "True" and "" all set the breathe flag.
							if (!itemRequired.equals("False")) {
								setBreatheFlag(true);
							}
							// item2 fills the rest of the row after the label and holds the input
							// and its unit side by side.
							LinearLayout item2 = new LinearLayout(this);
							item2.setOrientation(LinearLayout.HORIZONTAL);
							layoutParams = new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							item.addView(item2, layoutParams);

							breatheId = itemId;
							breatheTitle = itemTitle;

							breatheValueEditText = new EditText(this);
							// Only type "number" switches to the number input class, with no sign
							// or decimal flags, so only digits can be typed. Any other type keeps
							// default text input.
							if (itemType.equals("number")) {
								breatheValueEditText
										.setInputType(InputType.TYPE_CLASS_NUMBER);
							}
							breatheValueEditText.setBackgroundColor(getResources()
									.getColor(R.color.Transparent));
							breatheValueEditText.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							breatheValueEditText.setPadding(dip2px(this, 10),
									dip2px(this, 1), dip2px(this, 10),
									dip2px(this, 1));
							breatheValueEditText.setHint("");
							breatheValueEditText.setTextSize(15);
							breatheValueEditText.setSingleLine(true);
							// Width 0 with weights 4 and 1 splits item2's space between input and
							// unit. After the unit's 5dp left margin, the input gets four fifths
							// of the rest and the unit one fifth.
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 4);
							item2.addView(breatheValueEditText, layoutParams2);

							TextView unit = new TextView(this);
							unit.setText(itemUnit);
							unit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
							unit.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 1);
							layoutParams2.setMargins(dip2px(this, 5), 0, 0, 0);
							item2.addView(unit, layoutParams2);

							breatheValueEditText.setTag(R.id.tag_title, itemTitle);
							// Unlike the date input, each numeric input also carries its unit as a
							// second tag.
							breatheValueEditText.setTag(R.id.tag_unit, itemUnit);
							fieldViews.put(itemId, breatheValueEditText);

							views.add(breatheValueEditText);

						} else if (itemTitle.equals("咳嗽")) {
							// Same rule as for breathe: anything but exactly "False" sets the
							// cough flag.
							if (!itemRequired.equals("False")) {
								setCoughFlag(true);
							}
							LinearLayout item2 = new LinearLayout(this);
							item2.setOrientation(LinearLayout.HORIZONTAL);
							layoutParams = new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							item.addView(item2, layoutParams);

							coughId = itemId;
							coughTitle = itemTitle;

							coughValueEditText = new EditText(this);
							if (itemType.equals("number")) {
								coughValueEditText
										.setInputType(InputType.TYPE_CLASS_NUMBER);
							}
							coughValueEditText.setBackgroundColor(getResources()
									.getColor(R.color.Transparent));
							coughValueEditText.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							coughValueEditText.setPadding(dip2px(this, 10),
									dip2px(this, 1), dip2px(this, 10),
									dip2px(this, 1));
							coughValueEditText.setHint("");
							coughValueEditText.setTextSize(15);
							coughValueEditText.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 4);
							item2.addView(coughValueEditText, layoutParams2);

							TextView unit = new TextView(this);
							unit.setText(itemUnit);
							unit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
							unit.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 1);
							layoutParams2.setMargins(dip2px(this, 5), 0, 0, 0);
							item2.addView(unit, layoutParams2);

							coughValueEditText.setTag(R.id.tag_title, itemTitle);
							coughValueEditText.setTag(R.id.tag_unit, itemUnit);
							fieldViews.put(itemId, coughValueEditText);

							views.add(coughValueEditText);

						} else if (itemTitle.equals("活动受限")) {
							// Same rule again: anything but exactly "False" sets the motion flag.
							if (!itemRequired.equals("False")) {
								setMotionFlag(true);
							}
							LinearLayout item2 = new LinearLayout(this);
							item2.setOrientation(LinearLayout.HORIZONTAL);
							layoutParams = new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							item.addView(item2, layoutParams);

							motionId = itemId;
							motionTitle = itemTitle;

							morionValueEditText = new EditText(this);
							if (itemType.equals("number")) {
								morionValueEditText
										.setInputType(InputType.TYPE_CLASS_NUMBER);
							}
							morionValueEditText.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							morionValueEditText.setBackgroundColor(getResources()
									.getColor(R.color.Transparent));
							morionValueEditText.setPadding(dip2px(this, 10),
									dip2px(this, 1), dip2px(this, 10),
									dip2px(this, 1));
							morionValueEditText.setHint("");
							morionValueEditText.setTextSize(15);
							morionValueEditText.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 4);
							item2.addView(morionValueEditText, layoutParams2);

							TextView unit = new TextView(this);
							unit.setText(itemUnit);
							unit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
							unit.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 1);
							layoutParams2.setMargins(dip2px(this, 5), 0, 0, 0);
							item2.addView(unit, layoutParams2);

							morionValueEditText.setTag(R.id.tag_title, itemTitle);
							morionValueEditText.setTag(R.id.tag_unit, itemUnit);
							fieldViews.put(itemId, morionValueEditText);

							views.add(morionValueEditText);
						} else if (itemTitle.equals("夜间憋醒")) {
							// Same rule again: anything but exactly "False" sets the night flag.
							if (!itemRequired.equals("False")) {
								setNightFlag(true);
							}
							LinearLayout item2 = new LinearLayout(this);
							item2.setOrientation(LinearLayout.HORIZONTAL);
							layoutParams = new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							item.addView(item2, layoutParams);

							nightId = itemId;
							nightTitle = itemTitle;

							nightValueEditText = new EditText(this);
							if (itemType.equals("number")) {
								nightValueEditText
										.setInputType(InputType.TYPE_CLASS_NUMBER);
							}
							nightValueEditText.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							nightValueEditText.setPadding(dip2px(this, 10),
									dip2px(this, 1), dip2px(this, 10),
									dip2px(this, 1));
							nightValueEditText.setBackgroundColor(getResources()
									.getColor(R.color.Transparent));
							nightValueEditText.setHint("");
							nightValueEditText.setTextSize(15);
							nightValueEditText.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 4);
							item2.addView(nightValueEditText, layoutParams2);

							TextView unit = new TextView(this);
							unit.setText(itemUnit);
							unit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
							unit.setSingleLine(true);
							layoutParams2 = new LayoutParams(dip2px(this, 0),
									ViewGroup.LayoutParams.WRAP_CONTENT, 1);
							layoutParams2.setMargins(dip2px(this, 5), 0, 0, 0);
							item2.addView(unit, layoutParams2);

							nightValueEditText.setTag(R.id.tag_title, itemTitle);
							nightValueEditText.setTag(R.id.tag_unit, itemUnit);
							fieldViews.put(itemId, nightValueEditText);

							views.add(nightValueEditText);
						}
					}

				}
			}
		}
		// The content view is set before the form container is added, so parent becomes ll_root's
		// last child and the form sits below the layout's header views.
		setContentView(ll_root);
		ll_root.addView(parent, layoutParams);

		// The extra names carry a "2" suffix; any missing extra reads as null.
		Intent intent = getIntent();
		dayExtra = intent.getStringExtra("Day2");
		breatheExtra = intent.getStringExtra("Breathe2");
		coughExtra = intent.getStringExtra("Cough2");
		motionExtra = intent.getStringExtra("Motion2");
		nightExtra = intent.getStringExtra("Night2");
		contributorExtra = intent.getStringExtra("Contributor2");
		commandExtra = intent.getStringExtra("Command2");
		emergencyExtra = intent.getStringExtra("Emergency2");
		remarkExtra = intent.getStringExtra("Remark2");

		// The block runs when at least one of the nine extras is present. Inputs whose own extra
		// is missing then have null passed to setText.
		if (dayExtra != null || breatheExtra != null || coughExtra != null
				|| motionExtra != null || nightExtra != null
				|| contributorExtra != null || commandExtra != null
				|| emergencyExtra != null || remarkExtra != null) {
			// These five inputs exist only when the matching titles appeared in the field list. An
			// input that was never built is skipped.
			if (dayValueEditText != null) dayValueEditText.setText(dayExtra);
			if (breatheValueEditText != null) breatheValueEditText.setText(breatheExtra);
			if (coughValueEditText != null) coughValueEditText.setText(coughExtra);
			if (morionValueEditText != null) morionValueEditText.setText(motionExtra);
			if (nightValueEditText != null) nightValueEditText.setText(nightExtra);
		}
		// init runs after setContentView and the prefill because it fills or overwrites the date
		// input.
		init();

		bindButton();
	}

	private void init() {
		// Header views are found in the inflated ll_root, not among the generated rows.
		home_case_history_title = (TextView) ll_root
				.findViewById(R.id.title_font);
		home_case_history_title.setText(R.string.tianjiariji);
		home_case_history_title.setVisibility(View.VISIBLE);

		home_case_history_three_btn_back = (ImageButton) ll_root
				.findViewById(R.id.home_case_history_three_btn_back);
		Drawable nav_up = this.getResources().getDrawable(R.drawable.back1);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		home_case_history_three_btn_back.setVisibility(View.VISIBLE);

		home_case_history_three_btn_refresh = (Button) ll_root
				.findViewById(R.id.home_case_history_three_btn_refresh);
		// The icon gets explicit bounds from its minimum size because setCompoundDrawables, unlike
		// the WithIntrinsicBounds variant, draws a drawable only at the bounds already set on it.
		Drawable nav_up2 = this.getResources().getDrawable(R.drawable.next1);
		nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(),
				nav_up2.getMinimumHeight());
		home_case_history_three_btn_refresh.setCompoundDrawables(nav_up2, null,
				null, null);
		home_case_history_three_btn_refresh.setVisibility(View.VISIBLE);

		String currentDateTime = currentDateTime();
		// An incoming day value wins; otherwise today's date is shown. If no date field was built,
		// dayValueEditText is null and the second handler prints the exception; the header set-up
		// above has already finished.
		try {
			if (dayExtra != null) {
				dayValueEditText.setText(dayExtra);
			} else {
				dayValueEditText.setText(toDateOnly(currentDateTime));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current moment in the default time zone as year-month-day followed by 24-hour
	 * time with seconds.
	 */
	private String currentDateTime() {
		String currentTime;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dates = new Date();
		currentTime = fmt.format(dates);
		return currentTime;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it without the time, so a
	 * nineteen-character input comes back as its ten-character date part. Input in any other
	 * pattern throws.
	 */
	private String toDateOnly(String dateTime) throws java.text.ParseException {
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(dateTime);
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
		return outputFormat.format(date);
	}

	/**
	 * Created once per activity instance, so every picker opening starts from the moment the
	 * activity was created, not from the date in the field or the time of the click.
	 */
	Calendar c = Calendar.getInstance();

	/**
	 * Copies year, month and day from c into the fields and opens the dialog on them; the chosen
	 * date goes to a new CaseHistoryDateSetListener that holds this activity. Being
	 * package-private, it can be called by other classes in this package.
	 */
	final void showDatePicker() {

		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new CaseHistoryDateSetListener(this), year, monthOfYear,
				dayOfMonth);
		datePickerDialog.show();
	}

	@SuppressWarnings("unused")
	String padTwoDigits(int x) {
		String string = "" + x;
		if (string.length() == 1) {
			string = "0" + string;
		}
		return string;
	}

	/**
	 * Both listeners are new objects holding this activity. init must run first, because the
	 * button fields are looked up there.
	 */
	private void bindButton() {
		home_case_history_three_btn_back
				.setOnClickListener(new CaseHistoryCancelListener(this));

		home_case_history_three_btn_refresh
				.setOnClickListener(new NextStepClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics onResume and onPause calls are paired with the application context
		// so the library can measure time on this screen; the two must stay balanced.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
