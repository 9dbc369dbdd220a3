/*
 * Builds a diary entry form at runtime from the second section of sharedEntries. Each field whose
 * title is one of four fixed titles becomes a horizontal row holding a label and an EditText. That
 * input is stored in its own field and registered in fieldViews under the field id, and the
 * field's required flag is recorded. The two drug inputs are not focusable; text for them arrives
 * through onActivityResult under request codes 1 and 2. The inputs must exist before the launching
 * intent's extras are applied to them, which is why onCreate builds the rows first and reads the
 * extras afterwards.
 */
package com.lordator.xmlmha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.db.DataHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加日记页面：录入诱发因素、控制用药、急救用药及备注
 */
public class CaseHistoryFiveAddTwoActivity extends BaseActivity {

	private View rootView;
	private TextView titleView;
	private ImageButton backButton;//返回
	private Button saveButton;//保存
	private List items;
	EditText contributorEditText,controlDrugEditText,emergencyDrugEditText,remarkEditText;
	
	private LinearLayout.LayoutParams rowParams;
	private LinearLayout.LayoutParams textParams;
	
	/**
	 * Id and title of each of the four fields, saved when its row is built; they stay null when
	 * the section has no field with that title.
	 */
	private String contributorId,contributorTitle;
	private String controlDrugId,controlDrugTitle;
	private String emergencyDrugId,emergencyDrugTitle;
	private String remarkId,remarkTitle;
	
	/**
	 * Scratch values for the field being handled by the loop in onCreate, overwritten on every
	 * iteration.
	 */
	private String itemId,itemTitle,itemType,itemValue,itemFlag;
	private FormField currentField;
	
	private List sections;
	List fields;
	
	/**
	 * Request codes matched in onActivityResult to decide which drug input receives the returned
	 * text.
	 */
	private final int requestCodeDrug = 1;
	private final int requestCodeEmergency = 2;
	private String drugAddResult;
	private String emergencyAddResult;
	
	/**
	 * Required flags, set to true when a field's required value is anything other than exactly
	 * "False" (so "True" or "false" both count as required); nothing shown here resets them to
	 * false.
	 */
	private boolean contributorFlag,controlDrugFlag,emergencyFlag,remarkFlag;
	
	public boolean getContributorFlag() {
		return contributorFlag;
	}

	public void setContributorFlag(boolean contributorFlag) {
		this.contributorFlag = contributorFlag;
	}

	public boolean getControlDrugFlag() {
		return controlDrugFlag;
	}

	public void setControlDrugFlag(boolean controlDrugFlag) {
		this.controlDrugFlag = controlDrugFlag;
	}

	public boolean getEmergencyFlag() {
		return emergencyFlag;
	}

	public void setEmergencyFlag(boolean emergencyFlag) {
		this.emergencyFlag = emergencyFlag;
	}

	public boolean getRemarkFlag() {
		return remarkFlag;
	}

	public void setRemarkFlag(boolean remarkFlag) {
		this.remarkFlag = remarkFlag;
	}

	Toast toast;
	
	ProgressDialog progressDialog;
	
	UploadData historyData;
	
	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	DataHelper dataStore;
	
	/**
	 * Values from the launching intent; only the last four fill inputs, the others only count
	 * towards deciding whether prefilling happens.
	 */
	String dayExtra;
	
	String breatheExtra;
	
	String coughExtra;
	
	String motionExtra;
	
	String nightExtra;
	
	String contributorExtra;
	
	String commandExtra;
	
	String emergencyExtra;
	
	String remarkExtra;
	
	/** 处理器 */
	Handler handler = new CaseHistoryFiveAddTwoHandler(CaseHistoryFiveAddTwoActivity.this);

	/**
	 * 初始化Activity并构造页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		
		dataStore = new DataHelper(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; it becomes the content view only after every field row has
		// been added to it.
		rootView = inflater.inflate(R.layout.home_case_history_five_add_two, null);
		
		// Holds one row per field in list order; the cast below requires the layout root to be a
		// ViewGroup.
		LinearLayout parentLinear = new LinearLayout(this);
		parentLinear.setBackgroundColor(getResources().getColor(R.color.white));
		parentLinear.setOrientation(LinearLayout.VERTICAL);
		
		//设置父LiearLayout及它布局参数
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((ViewGroup)rootView).addView(parentLinear, rowParams);
		
		// A null sharedEntries skips building entirely, leaving all four inputs null and all flags
		// false.
		sections = sharedEntries;
		if(sections != null){
			items=new ArrayList();
			// Only the second section (index 1) of sharedEntries supplies the diary fields; a list
			// with fewer than two sections throws here.
			fields=((CaseHistory)sections.get(1)).getFields();
			if(fields!=null){
				for(int j=0;j<fields.size();j++){
					// Null entries in the field list are skipped without a row.
					currentField=(FormField)fields.get(j);
					if(currentField!=null){
						itemId=currentField.getId();
						itemTitle=currentField.getTitle();
						itemType=currentField.getType();
						itemValue=currentField.getValue();
						// The required value is compared with equals below, so it must be non-null
						// for any field whose title matches.
						itemFlag=currentField.getRequired();
						LinearLayout fieldLinear=new LinearLayout(this);
						
						// An "areatext" field with an empty value gets the alternate background
						// and horizontal centring; any other case gets the default look. The value
						// is dereferenced here, so an areatext field needs a non-null value.
						if(itemType!=null&&itemType.equals("areatext")){
							if(itemValue.equals("")){
								fieldLinear.setBackgroundResource(R.drawable.info_verification_my2);
								fieldLinear.setGravity(Gravity.CENTER_HORIZONTAL);
							}else{
								fieldLinear.setBackgroundResource(R.drawable.info_verification_my);
								fieldLinear.setGravity(Gravity.CENTER_VERTICAL);
							}
						}else{
							fieldLinear.setBackgroundResource(R.drawable.info_verification_my);
							fieldLinear.setGravity(Gravity.CENTER_VERTICAL);
						}
						fieldLinear.setOrientation(LinearLayout.HORIZONTAL);
						// 10 dp of padding on all four sides, converted to pixels for this screen
						// by dip2px.
						fieldLinear.setPadding(dip2px(this, 10f), dip2px(this, 10f), dip2px(this, 10f), dip2px(this, 10f));
						
						// rowParams is a shared field and is replaced for each row and each input.
						rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						rowParams.setMargins(0, 0, 0, 0);
						parentLinear.addView(fieldLinear, rowParams);
						
						TextView prompt=new TextView(this);
						prompt.setText(itemTitle+"：");
						prompt.setTextSize(15f);
						
						textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						fieldLinear.addView(prompt,textParams);
						
						// Fields are matched by exact title text; a field with any other title
						// still gets a row, but that row holds only its label.
						if(itemTitle.equals("诱发因素")){
							if(!itemFlag.equals("False")){
								setContributorFlag(true);
							}
							
							contributorId=itemId;
							contributorTitle=itemTitle;
							contributorEditText=new EditText(this);
							contributorEditText.setPadding(dip2px(this, 10f), dip2px(this, 1f), dip2px(this, 1f), dip2px(this, 1f));
							contributorEditText.setGravity(Gravity.CENTER_VERTICAL);
							contributorEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
							contributorEditText.setTextSize(15f);
							contributorEditText.setSingleLine(true);
							rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								
							//控件可以获取焦点         
							fieldLinear.setFocusable(true);         
							//控件可以获取焦点         
							fieldLinear.setFocusableInTouchMode(true);    
							// The contributor input is the only free-text single-line input; its
							// row is made focusable so it can take focus in touch mode.
							fieldLinear.addView(contributorEditText, rowParams);
							contributorEditText.setTag(R.id.tag_title, itemTitle);
							
							// Inputs are keyed by field id, so a later field with the same id
							// replaces the earlier entry.
							fieldViews.put(itemId, contributorEditText);
						}else if(itemTitle.equals("控制用药")){
							if(!itemFlag.equals("False")){
								setControlDrugFlag(true);
							}
							
							controlDrugId=itemId;
							controlDrugTitle=itemTitle;
							controlDrugEditText=new EditText(this);
							controlDrugEditText.setPadding(dip2px(this, 10f), dip2px(this, 1f), dip2px(this, 1f), dip2px(this, 1f));
							controlDrugEditText.setGravity(Gravity.CENTER_VERTICAL);
							controlDrugEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
							controlDrugEditText.setTextSize(15f);
							controlDrugEditText.setSingleLine(true);
							// Not focusable, so tapping does not open the keyboard; the click
							// listener handles the tap, and the text is set when the
							// requestCodeDrug result comes back.
							controlDrugEditText.setFocusable(false);
							controlDrugEditText.setOnClickListener(new OpenDrugControlClickListener(CaseHistoryFiveAddTwoActivity.this));
							rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							fieldLinear.addView(controlDrugEditText, rowParams);
							controlDrugEditText.setTag(R.id.tag_title, itemTitle);
							
							fieldViews.put(itemId, controlDrugEditText);
						}else if(itemTitle.equals("急救用药")){
							if(!itemFlag.equals("False")){
								setEmergencyFlag(true);
							}
							
							emergencyDrugId=itemId;
							emergencyDrugTitle=itemTitle;
							emergencyDrugEditText=new EditText(this);
							emergencyDrugEditText.setPadding(dip2px(this, 10f), dip2px(this, 1f), dip2px(this, 1f), dip2px(this, 1f));
							emergencyDrugEditText.setGravity(Gravity.CENTER_VERTICAL);
							emergencyDrugEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
							emergencyDrugEditText.setTextSize(15f);
							emergencyDrugEditText.setSingleLine(true);
							// Same handling as the control drug input, with its text arriving
							// under requestCodeEmergency.
							emergencyDrugEditText.setFocusable(false);
							emergencyDrugEditText.setOnClickListener(new OpenEmergencyMedicineClickListener(CaseHistoryFiveAddTwoActivity.this));
							rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							fieldLinear.addView(emergencyDrugEditText, rowParams);
							emergencyDrugEditText.setTag(R.id.tag_title, itemTitle);
							
							fieldViews.put(itemId, emergencyDrugEditText);
						}else if(itemTitle.equals("备注")){
							if(!itemFlag.equals("False")){
								setRemarkFlag(true);
							}
							
							remarkId=itemId;
							remarkTitle=itemTitle;
							remarkEditText=new EditText(this);
							remarkEditText.setBackgroundColor(getResources().getColor(R.color.Transparent));
							remarkEditText.setHint("");
							remarkEditText.setPadding(dip2px(this, 10f), dip2px(this, 1f), dip2px(this, 1f), dip2px(this, 1f));
							remarkEditText.setGravity(Gravity.START);
							// Shows up to three lines and is at least 50 pixels tall; setMinHeight
							// takes pixels, not dp.
							remarkEditText.setMaxLines(3);
							remarkEditText.setMinHeight(50);
							remarkEditText.setTextSize(15f);
							rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							fieldLinear.addView(remarkEditText, rowParams);
							remarkEditText.setTag(R.id.tag_title, itemTitle);
							
							fieldViews.put(itemId, remarkEditText);
						}
					}
				}
			}
		}
		
		this.setContentView(rootView);
		
		Intent intent = getIntent();
		dayExtra = intent.getStringExtra("Day");
		breatheExtra = intent.getStringExtra("Breathe");
		coughExtra = intent.getStringExtra("Cough");
		motionExtra = intent.getStringExtra("Motion");
		nightExtra = intent.getStringExtra("Night");
		contributorExtra = intent.getStringExtra("Contributor");
		commandExtra = intent.getStringExtra("Command");
		emergencyExtra = intent.getStringExtra("Emergency");
		remarkExtra = intent.getStringExtra("Remark");
		
		// If any extra is present the four inputs are filled from the extras, and extras that are
		// absent set their input to empty text. Each input exists only if a field with its title
		// was built; an input that was never built is skipped.
		if(dayExtra!=null||breatheExtra!=null||coughExtra!=null||motionExtra!=null||nightExtra!=null||contributorExtra!=null||commandExtra!=null||emergencyExtra!=null||remarkExtra!=null){
			// A null extra passed to setText leaves the input empty.
			if(contributorEditText!=null)contributorEditText.setText(contributorExtra);
			if(controlDrugEditText!=null)controlDrugEditText.setText(commandExtra);
			if(emergencyDrugEditText!=null)emergencyDrugEditText.setText(emergencyExtra);
			if(remarkEditText!=null)remarkEditText.setText(remarkExtra);
		}
		
		// 初始化
		initViews();
		
		// 初始化事件
		bindListeners();
	}

	/**
	 * 初始化Activity上View用以响应点击事件
	 */
	private void initViews() {
		titleView=(TextView)rootView.findViewById(R.id.title_font);
		// The title comes from a string resource.
		titleView.setText(R.string.tianjiariji);
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (ImageButton) rootView.findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableBack = getResources().getDrawable(R.drawable.back1);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),drawableBack.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		
		saveButton = (Button) rootView.findViewById(R.id.home_case_history_three_btn_refresh);
		// Removes any compound drawables so the save button shows only its text.
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setText(R.string.baocun);
		saveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定Activity上的点击事件
	 */
	private void bindListeners() {
		//返回按钮监听器
		backButton.setOnClickListener(new CaseHistoryFiveAddTwoNextClickListener(CaseHistoryFiveAddTwoActivity.this));
		//保存按钮监听器
		saveButton.setOnClickListener(new CaseHistoryFiveAddTwoSubmitClickListener(CaseHistoryFiveAddTwoActivity.this));
	}
	
	/**
	 * 接收用药选择页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {       
        super.onActivityResult(requestCode, resultCode, data);
		//结果成功并且状态码一致
		if (resultCode == RESULT_OK) { 
			// The control drug picker returns its text under the "add" key.
			if(requestCode == requestCodeDrug){
				//获取返回值,表示控制用药选择完成
				drugAddResult = data.getStringExtra("add");					
				//将控制用药选择的结果填充到相应输入框
				controlDrugEditText.setText(drugAddResult);
			}
			
			// The emergency drug picker returns its text under the "addtwo" key.
			if(requestCode == requestCodeEmergency){
				//获取返回值,表示急救用药选择完成
				emergencyAddResult = data.getStringExtra("addtwo");
				//将急救用药选择的结果填充到相应输入框
				emergencyDrugEditText.setText(emergencyAddResult);
			}
		}
	}
	
	/**
	 * 页面恢复时通知友盟统计
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(getApplicationContext());
	}

	/**
	 * 页面暂停时通知友盟统计
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		
		MobclickAgent.onPause(getApplicationContext());
	}
	
	/**
	 * 销毁页面时关闭数据帮助对象
	 */
	@Override
	protected void onDestroy() {
		// The helper is closed before the superclass teardown runs.
		dataStore.close();
		super.onDestroy();
	}
}
