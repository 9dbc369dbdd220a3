/*
 * Shows a body diagram of joint checkboxes, keeps the selected tender joints in the shared list
 * CommonUtils.itemList, and saves the whole assessment as one XML item. Selections come in through
 * CommonUtils.dateText when the screen is created and are toggled through put(). The four limb
 * boxes open OwnJudgeThreeSizhiActivity, and onResume then works out their ticks again from id
 * ranges in itemList. Save runs buildXmlRecord, which reads several static CommonUtils values into
 * the XML, fills an UploadData and a CaseRecord, and calls uploadToServer. With a network the
 * handler gets message 16; without one, saveDataLocally writes the case and a sync row to local
 * storage.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OwnJudgeFourActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText, warningText;
	private ImageButton backButton;
	private Button saveButton,transferButton;
	private CheckBox rightHandBox, leftHandBox, rightLegBox, leftLegBox;
	    /**
	     * Local store that receives the SyncRecord built in syncToLocal.
	     */
	    DataHelper dataStore;
	    String uploadUrl;
	    /**
	     * Upload envelope built in buildXmlRecord; saveDataLocally later fills its data with the
	     * XML and serialises it into the "Data" parameter.
	     */
	    UploadData uploadData;
	    /**
	     * Decoded screen background, kept so onDestroy can recycle it; stays null if decoding
	     * threw in initViews.
	     */
	    Bitmap backgroundBitmap;
	private CheckBox symptomBox6, symptomBox7, symptomBox8, symptomBox9, symptomBox10, symptomBox11, symptomBox12, symptomBox28, symptomBox29,
			symptomBox30, symptomBox31, symptomBox32, symptomBox33, symptomBox34;
	 /**
	  * Holds the XML built by the latest buildXmlRecord call; saveDataLocally reads it, so it must
	  * be built before any local save.
	  */
	 StringBuilder xmlBuilder;
		/**
		 * Starts as the inherited currentRecord and is replaced by a fresh CaseRecord each time
		 * buildXmlRecord runs.
		 */
		CaseRecord transferRecord;
		/**
		 * Request parameters that start from ApiConfig.buildCommonParams; saveDataLocally appends
		 * the "Data" pair that syncToLocal reads back by position.
		 */
		List postParams ;
		/**
		 * Joint ids parsed from CommonUtils.dateText in initViews; stays null when dateText is
		 * empty.
		 */
		private List selectedItems = null;
	 ImageView backgroundImageView;

	//提交到服务器数据
	Handler handler = new OwnJudgeFourHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is own_judge_three, so every view id below refers to that layout.
		setContentView(R.layout.own_judge_three);
		CommonUtils.addActivity(this);
		dataStore = new DataHelper(this);
		// Until save is pressed, transferRecord points at the record being edited, or null for a
		// new one.
		transferRecord = currentRecord;
		initViews();
		bindListeners();
	}

	private void initViews() {
		// The background decode sits in its own try, so the screen still opens without a
		// background image.
		try {
			//修改背景适配分辨率
			backgroundImageView = (ImageView) findViewById(R.id.own_judge_three_iv_renti);
	        // readBitmap is inherited; its result is kept in backgroundBitmap so the pixels can be
	        // freed in onDestroy.
	        backgroundBitmap = readBitmap(this, R.drawable.own_judge_three_bg);
			backgroundImageView.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		} catch (Error e) {
			
		}
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.judge_title);
		titleText.setVisibility(View.VISIBLE);
		backButton= (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable =  getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		// The header's refresh button is reused as the save button: it gets the save text and
		// loses its icon.
		saveButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		saveButton.setText(R.string.baocun);
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setVisibility(View.VISIBLE);

		warningText = (TextView) findViewById(R.id.own_judge_three_tv_jinggao);
		warningText.setText(R.string.click_tengtongguanjie);
		// This button is wired in onClick to finish(), the same as the back button.
		transferButton= (Button) findViewById(R.id.own_judge_three_btn_fanzhuan);
		transferButton.setText(R.string.tengtongguanjie);
		//右下肢
		rightLegBox = (CheckBox) findViewById(R.id.checkBox_renti1);
		// 右上肢
		rightHandBox = (CheckBox) findViewById(R.id.checkBox_renti4);
		//左下肢
		leftLegBox = (CheckBox) findViewById(R.id.checkBox_renti1_1);
		// 左上肢
		leftHandBox = (CheckBox) findViewById(R.id.checkBox_renti4_1);
		// Each symptom box stores a string resource under R.id.tag_id; put() adds or removes that
		// string from itemList.
		symptomBox6 = (CheckBox) findViewById(R.id.checkBox6_renti2);
		symptomBox7 = (CheckBox) findViewById(R.id.checkBox7_renti3);
		symptomBox8 = (CheckBox) findViewById(R.id.checkBox8_renti9);
		symptomBox6.setTag(R.id.tag_id, getResources().getString(R.string.cb6));
		symptomBox7.setTag(R.id.tag_id, getResources().getString(R.string.cb7));
		symptomBox8.setTag(R.id.tag_id, getResources().getString(R.string.cb8));
		symptomBox9 = (CheckBox) findViewById(R.id.checkBox9_renti8);
		symptomBox10 = (CheckBox) findViewById(R.id.checkBox10_renti7);
		symptomBox11 = (CheckBox) findViewById(R.id.checkBox11_renti6);
		symptomBox12 = (CheckBox) findViewById(R.id.checkBox12_renti5);
		symptomBox9.setTag(R.id.tag_id, getResources().getString(R.string.cb9));
		symptomBox10.setTag(R.id.tag_id, getResources().getString(R.string.cb10));
		symptomBox11.setTag(R.id.tag_id, getResources().getString(R.string.cb11));
		symptomBox12.setTag(R.id.tag_id, getResources().getString(R.string.cb12));

		symptomBox28 = (CheckBox) findViewById(R.id.checkBox28_renti2_1);
		symptomBox29 = (CheckBox) findViewById(R.id.checkBox29_renti3_1);
		symptomBox30 = (CheckBox) findViewById(R.id.checkBox30_renti9_1);
		symptomBox28.setTag(R.id.tag_id, getResources().getString(R.string.cb28));
		symptomBox29.setTag(R.id.tag_id, getResources().getString(R.string.cb29));
		symptomBox30.setTag(R.id.tag_id, getResources().getString(R.string.cb30));
		symptomBox31 = (CheckBox) findViewById(R.id.checkBox31_renti8_1);
		symptomBox32 = (CheckBox) findViewById(R.id.checkBox32_renti7_1);
		symptomBox33 = (CheckBox) findViewById(R.id.checkBox33_renti6_1);
		symptomBox34 = (CheckBox) findViewById(R.id.checkBox34_renti5_1);
		symptomBox31.setTag(R.id.tag_id, getResources().getString(R.string.cb31));
		symptomBox32.setTag(R.id.tag_id, getResources().getString(R.string.cb32));
		symptomBox33.setTag(R.id.tag_id, getResources().getString(R.string.cb33));
		symptomBox34.setTag(R.id.tag_id, getResources().getString(R.string.cb34));

		// dateText is a comma-separated list of joint ids, for example "6,30" splits into
		// ["6","30"], while "12" with no comma becomes a one-item list.
		if (CommonUtils.dateText.length() > 0) {
			if (CommonUtils.dateText.contains(",")) {
				String[] resultDate = CommonUtils.dateText.split(",");
				selectedItems = new ArrayList(Arrays.asList(resultDate));
			} else {
				selectedItems = new ArrayList();
				selectedItems.add(CommonUtils.dateText);
			}
			if (selectedItems != null) {
				if (selectedItems.size() > 0) {
					// Only ids not already in itemList are added, so reopening this screen adds
					// no second copy.
					for (Object item : selectedItems) {
						if (!CommonUtils.itemList.contains(item))
							CommonUtils.itemList.add(item);
					}
					// Ticks the matching symptom boxes; ids that have no box here, such as limb
					// ids, are only copied into itemList.
					checkSelectedItems(selectedItems);
				}
			}
		}
	}

	/**
	 * Compares each id as an exact string, so " 6" or "06" ticks nothing; ids outside 6 to 12 and
	 * 28 to 34 are skipped.
	 */
	private void checkSelectedItems(List selectedItems) {
		for (int i = 0; i < selectedItems.size(); i++) {
			if (selectedItems.get(i).equals("6")) {
				symptomBox6.setChecked(true);
			} else if (selectedItems.get(i).equals("7")) {
				symptomBox7.setChecked(true);
			} else if (selectedItems.get(i).equals("8")) {
				symptomBox8.setChecked(true);
			} else if (selectedItems.get(i).equals("9")) {
				symptomBox9.setChecked(true);
			} else if (selectedItems.get(i).equals("10")) {
				symptomBox10.setChecked(true);
			} else if (selectedItems.get(i).equals("11")) {
				symptomBox11.setChecked(true);
			} else if (selectedItems.get(i).equals("12")) {
				symptomBox12.setChecked(true);
			} else if (selectedItems.get(i).equals("28")) {
				symptomBox28.setChecked(true);
			} else if (selectedItems.get(i).equals("29")) {
				symptomBox29.setChecked(true);
			} else if (selectedItems.get(i).equals("30")) {
				symptomBox30.setChecked(true);
			} else if (selectedItems.get(i).equals("31")) {
				symptomBox31.setChecked(true);
			} else if (selectedItems.get(i).equals("32")) {
				symptomBox32.setChecked(true);
			} else if (selectedItems.get(i).equals("33")) {
				symptomBox33.setChecked(true);
			} else if (selectedItems.get(i).equals("34")) {
				symptomBox34.setChecked(true);
			}
		}
	}
	
	/**
	 * Only the navigation buttons and the four limb boxes get this listener; the symptom boxes are
	 * not registered here.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		leftLegBox.setOnClickListener(this);
		leftHandBox.setOnClickListener(this);
		rightLegBox.setOnClickListener(this);
		rightHandBox.setOnClickListener(this);
	}

	/**
	 * Adds the box's tag string to itemList when checked and removes one occurrence when
	 * unchecked; a checked box whose tag is already present is added a second time.
	 */
	public void put(View v){
		if(((CheckBox) v).isChecked()){
			// Throws NullPointerException if the view has no R.id.tag_id tag, and
			// ClassCastException if v is not a CheckBox.
			CommonUtils.itemList.add(v.getTag(R.id.tag_id).toString());
		}else{
			CommonUtils.itemList.remove(v.getTag(R.id.tag_id).toString());
		}
	}
	
	/**
	 * Runs again after returning from OwnJudgeThreeSizhiActivity, so the limb ticks follow
	 * whatever that screen left in itemList.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first means a limb stays ticked only while at least one of its ids is still in
		// itemList.
		rightLegBox.setChecked(false);
		leftLegBox.setChecked(false);
		rightHandBox.setChecked(false);
		leftHandBox.setChecked(false);
		int dateListSize = CommonUtils.itemList.size();
		for (int i = 0; i < dateListSize; i++) {
			// Right lower limb ids are 1 to 5; for example an itemList holding "3" ticks
			// rightLegBox.
			if (CommonUtils.itemList.get(i).equals("1") || CommonUtils.itemList.get(i).equals("2") || CommonUtils.itemList.get(i).equals("3") || CommonUtils.itemList.get(i).equals("4")
					|| CommonUtils.itemList.get(i).equals("5")) {
				rightLegBox.setChecked(true);
			}
			// Left lower limb ids are 23 to 27.
			if (CommonUtils.itemList.get(i).equals("23") || CommonUtils.itemList.get(i).equals("24") || CommonUtils.itemList.get(i).equals("25") || CommonUtils.itemList.get(i).equals("26")
					|| CommonUtils.itemList.get(i).equals("27")) {
				leftLegBox.setChecked(true);
			}
			// Right upper limb ids are 13 to 22.
			if (CommonUtils.itemList.get(i).equals("13") || CommonUtils.itemList.get(i).equals("14") || CommonUtils.itemList.get(i).equals("15") || CommonUtils.itemList.get(i).equals("16")
					|| CommonUtils.itemList.get(i).equals("17") || CommonUtils.itemList.get(i).equals("18") || CommonUtils.itemList.get(i).equals("19") || CommonUtils.itemList.get(i).equals("20")
					|| CommonUtils.itemList.get(i).equals("21") || CommonUtils.itemList.get(i).equals("22")) {
				rightHandBox.setChecked(true);
			}
			// Left upper limb ids are 35 to 44.
			if (CommonUtils.itemList.get(i).equals("35") || CommonUtils.itemList.get(i).equals("36") || CommonUtils.itemList.get(i).equals("37") || CommonUtils.itemList.get(i).equals("38")
					|| CommonUtils.itemList.get(i).equals("39") || CommonUtils.itemList.get(i).equals("40") || CommonUtils.itemList.get(i).equals("41") || CommonUtils.itemList.get(i).equals("42")
					|| CommonUtils.itemList.get(i).equals("43") || CommonUtils.itemList.get(i).equals("44")) {
				leftHandBox.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A click on a CheckBox toggles it before this runs; the limb ticks set here are
		// overwritten by onResume when the user returns.
		switch (v.getId()) {
		case R.id.own_judge_three_btn_fanzhuan:
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		case R.id.checkBox_renti1:// 右下肢
			// Ticks the box only when dateText is exactly one right-leg id, for example "3"; a
			// list such as "3,24" matches none of these.
			if (CommonUtils.dateText.contentEquals("1") || CommonUtils.dateText.contentEquals("2") || CommonUtils.dateText.contentEquals("3") || CommonUtils.dateText.contentEquals("4")
					|| CommonUtils.dateText.contentEquals("5")) {
				rightLegBox.setChecked(true);
			}
			// The "intent" extra names the limb ("youjiao" here) and "number" is "4" for each of
			// the four limbs opened from this screen.
			Intent intent1 = new Intent(OwnJudgeFourActivity.this, OwnJudgeThreeSizhiActivity.class);
			// 用Bundle携带数据
			Bundle bundle1 = new Bundle();
			bundle1.putString("intent", "youjiao");
			bundle1.putString("number", "4");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case R.id.checkBox_renti1_1:// 左下肢
			if (CommonUtils.dateText.contentEquals("23") || CommonUtils.dateText.contentEquals("24") || CommonUtils.dateText.contentEquals("25") || CommonUtils.dateText.contentEquals("26")
					|| CommonUtils.dateText.contentEquals("27")) {
				leftLegBox.setChecked(true);
			}
			// Same flow as the right leg, with the left-leg ids 23 to 27 and the key "zuojiao".
			Intent intent1_1 = new Intent(OwnJudgeFourActivity.this, OwnJudgeThreeSizhiActivity.class);
			// 用Bundle携带数据
			Bundle bundle1_1 = new Bundle();
			bundle1_1.putString("intent", "zuojiao");
			bundle1_1.putString("number", "4");
			intent1_1.putExtras(bundle1_1);
			startActivity(intent1_1);
			break;
		case R.id.checkBox_renti4:// 右上肢
			if (CommonUtils.dateText.contentEquals("13") || CommonUtils.dateText.contentEquals("14") || CommonUtils.dateText.contentEquals("15") || CommonUtils.dateText.contentEquals("16")
					|| CommonUtils.dateText.contentEquals("17") || CommonUtils.dateText.contentEquals("18") || CommonUtils.dateText.contentEquals("19") || CommonUtils.dateText.contentEquals("20")
					|| CommonUtils.dateText.contentEquals("21") || CommonUtils.dateText.contentEquals("22")) {
				rightHandBox.setChecked(true);
			}
			// Same flow for the right upper limb with the key "youshou".
			Intent intent2 = new Intent(OwnJudgeFourActivity.this, OwnJudgeThreeSizhiActivity.class);
			// 用Bundle携带数据
			Bundle bundle2 = new Bundle();
			bundle2.putString("intent", "youshou");
			bundle2.putString("number", "4");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.checkBox_renti4_1:// 左上肢
			if (CommonUtils.dateText.contentEquals("35") || CommonUtils.dateText.contentEquals("36") || CommonUtils.dateText.contentEquals("37") || CommonUtils.dateText.contentEquals("38")
					|| CommonUtils.dateText.contentEquals("39") || CommonUtils.dateText.contentEquals("40") || CommonUtils.dateText.contentEquals("41") || CommonUtils.dateText.contentEquals("42")
					|| CommonUtils.dateText.contentEquals("43") || CommonUtils.dateText.contentEquals("44")) {
				leftHandBox.setChecked(true);
			}
			// Same flow for the left upper limb with the key "zuoshou".
			Intent intent2_1 = new Intent(OwnJudgeFourActivity.this, OwnJudgeThreeSizhiActivity.class);
			// 用Bundle携带数据
			Bundle bundle2_1 = new Bundle();
			bundle2_1.putString("intent", "zuoshou");
			bundle2_1.putString("number", "4");
			intent2_1.putExtras(bundle2_1);
			startActivity(intent2_1);
			break;
		case R.id.home_case_history_three_btn_refresh:
			buildXmlRecord();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when currentHistoryData is null, so no record is built and nothing is uploaded
	 * or saved.
	 */
	private void buildXmlRecord() {
		if (currentHistoryData != null) {
			xmlBuilder = new StringBuilder();
			xmlBuilder.append("<item id=\"" + currentHistoryData.getId() + "\">");
			// Each field is a fixed id plus title with the value written straight between the
			// tags; the values are concatenated as they are.
			xmlBuilder.append("<field id=\"47b4ed0d-e89a-45e2-86ef-2e2b68ae19b9\" title=\"评估时间\" unit=\"\">" + getCurrentTime() + "</field>");
			xmlBuilder.append("<field id=\"63ae1dc1-1870-4a1a-bbe0-5d1af367d514\" title=\"指/趾炎: 自上次访视以来患者是否诉及任何提示指/趾炎的症状/体征？\" unit=\"\">" + CommonUtils.serverUrl + "</field>");
			String imagePath = "";
			// Joins dataList with commas and cuts the trailing comma: ["a","b"] gives "a,b,", then
			// "a,b"; an empty list leaves "".
			if (CommonUtils.dataList.size() > 0) {
				for (int i = 0; i < CommonUtils.dataList.size(); i++) {
					imagePath += CommonUtils.dataList.get(i) + ",";

				}
				imagePath = imagePath.substring(0, imagePath.length() - 1);
			}

			xmlBuilder.append("<field id=\"0b461b59-041d-49e3-9a44-146be2f67ed8\" title=\"手指\" unit=\"\">" + imagePath + "</field>");

			String selectItemsPath = "";
			// Same comma join for CommonUtils.selectedItems, the static list, not this activity's
			// field of the same name.
			if (CommonUtils.selectedItems.size() > 0) {
				for (int i = 0; i < CommonUtils.selectedItems.size(); i++) {
					selectItemsPath += CommonUtils.selectedItems.get(i) + ",";
				}
				selectItemsPath = selectItemsPath.substring(0, selectItemsPath.length() - 1);
			}

			xmlBuilder.append("<field id=\"93fd24de-b83c-470f-96ce-3ea4440a73a3\" title=\"足趾\" unit=\"\">" + selectItemsPath + "</field>");

			xmlBuilder.append("<field id=\"b0d1619d-7911-4077-9777-7f6ce7cba68a\" title=\"自上次访视以来患者是否诉及任何提示附着点炎的症状、体征？\" unit=\"\">" + CommonUtils.searchKeyword + "</field>");
			xmlBuilder.append("<field id=\"a6c7bfd9-f29c-4b7f-a61d-8c016bbc14a8\" title=\"这些不适持续存在吗？\" unit=\"\">" + CommonUtils.caseId + "</field>");

			String lacationPath = "";
			// Same comma join for itemIds, written to the location field.
			if (CommonUtils.itemIds.size() > 0) {
				for (int i = 0; i < CommonUtils.itemIds.size(); i++) {
					lacationPath += CommonUtils.itemIds.get(i) + ",";
				}
				lacationPath = lacationPath.substring(0, lacationPath.length() - 1);
			}
			xmlBuilder.append("<field id=\"186ce433-b416-44f2-8688-a783d25f3b34\" title=\"部位\"  unit=\"\">" + lacationPath + "</field>");
			xmlBuilder.append("<field id=\"08822d96-d387-4b1b-adb7-819419e0523f\" title=\"外周关节受累？\"  unit=\"\">" + CommonUtils.resultText + "</field>");

			String jointListPath = "";
			// Same comma join for scoreList; the next field writes its size as the swollen joint
			// count, so three entries give "3".
			if (CommonUtils.scoreList.size() > 0) {
				for (int i = 0; i < CommonUtils.scoreList.size(); i++) {
					jointListPath += CommonUtils.scoreList.get(i) + ",";
				}
				jointListPath = jointListPath.substring(0, jointListPath.length() - 1);
			}
			xmlBuilder.append("<field id=\"7d5a9471-f4f3-4a39-bad0-562f5aa28dfe\" title=\"关节肿胀\"  unit=\"\">" + jointListPath + "</field>");
			xmlBuilder.append("<field id=\"fa30fef9-561b-4100-aa1a-f9fa6bb9a5cd\" title=\"肿胀关节数\"  unit=\"\">" + CommonUtils.scoreList.size() + "</field>");

			String dataListPath = "";
			// Joins itemList, the tender joints kept by put(), initViews and the limb screens,
			// into the tenderness field.
			if (CommonUtils.itemList.size() > 0) {
				for (int i = 0; i < CommonUtils.itemList.size(); i++) {
					dataListPath += CommonUtils.itemList.get(i) + ",";
				}
				dataListPath = dataListPath.substring(0, dataListPath.length() - 1);
			}
			xmlBuilder.append("<field id=\"d49ca4f7-1f51-4730-a7ae-993ba3fa3937\" title=\"关节触痛\"  unit=\"\">" + dataListPath + "</field>");
			// The tender-joint list is CommonUtils.itemList, which put() and initViews() change on
			// this screen. Its size becomes this count.
			xmlBuilder.append("<field id=\"0bfcc877-0e23-488e-a287-999f9d881be2\" title=\"触痛关节数\"  unit=\"\">" + CommonUtils.itemList.size() + "</field>");

			xmlBuilder.append("</item>");

			Log.d("short", xmlBuilder.toString());

			// One UUID is made per save; it becomes the id of both uploadData and a new
			// transferRecord.
			String transferId = CommonUtils.randomUuid();
			uploadData = new UploadData();
			uploadData.setId(transferId);
			uploadData.setCreateDate(getCurrentTime());
			uploadData.setUpdateDate(getCurrentTime());
			uploadData.setUserId(CommonUtils.getUserId(this));
			uploadData.setConfigType(currentHistoryData.getId().toLowerCase());
			uploadData.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
			uploadUrl = "http://api.example/User/SetData/";
			// A fresh parameter list is built on every save, so the "Data" pair added later
			// belongs to this record only.
			postParams = ApiConfig.buildCommonParams();

			transferRecord = new CaseRecord();
			transferRecord.setConfigType(currentHistoryData.getId().toLowerCase());
			transferRecord.setUserId(CommonUtils.getUserId(this));
			// "A" adds a new record, "E" edits the current one
			if (currentRecord == null) {
				transferRecord.setId(transferId);
				uploadData.setDataType("A");
				transferRecord.setDataType("A");
			} else {
				transferRecord.setId(currentRecord.getId());
				uploadData.setDataType("E");
				uploadData.setId(currentRecord.getId());
				transferRecord.setDataType("E");
			}
			transferRecord.setCreateTime(getCurrentTime());
			transferRecord.setUpdateTime(getCurrentTime());
			transferRecord.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));

			// Runs last because uploadToServer and saveDataLocally read uploadData,
			// transferRecord, postParams and xmlBuilder, all set above.
			uploadToServer();
		}
	}

	/**
	 * Shows a loading dialog before the network check; with a network, message 16 hands over to
	 * OwnJudgeFourHandler, otherwise the save happens locally at once.
	 */
	private void uploadToServer() {
		try {
			// 判断是否有网络
			CommonUtils.showLoadingDialog(this, R.string.add_data_to_server,
					false);
			if (HttpUtil.checkNetworkAndToast(this)) {
				handler.sendEmptyMessage(16);
			}else{
				saveDataLocally();
			}
		} catch (Exception e) {
			Log.d("error", "OwnJudgeFourActivity---addDataTransferMethod"
					+ e.getMessage());
		}
	}

	/**
	 * Needs buildXmlRecord to have run, because it uses xmlBuilder, uploadData, transferRecord and
	 * postParams set there.
	 */
	private void saveDataLocally() {
		try {
			Log.d("builderbuilderbuilderbuilderbuilderbuilderbuilder", xmlBuilder + "");
			uploadData.setData(xmlBuilder.toString());
			transferRecord.setContent(xmlBuilder.toString());
			CaseLoader caseLoader = new CaseLoader(this);
			// An "E" record updates the stored case by id with its fields as a map; any other type
			// inserts a new case.
			if ("E".equals(transferRecord.getDataType())) {
				caseLoader.update(transferRecord.getId(),HttpUtil.recordToMap(transferRecord));
			} else {
				caseLoader.insert(transferRecord);
			}
			// The JSON of uploadData, now holding the XML, is appended as "Data"; syncToLocal
			// reads it back from index 3.
			postParams.add(new BasicNameValuePair("Data", CommonUtils.recordToJson(uploadData)));
			// A failed sync insert becomes an exception, so the catch below dismisses the dialog
			// and shows the save-failed toast.
			if (!syncToLocal(dataStore,postParams, uploadData.getDataType())) {
				throw new IllegalStateException("sync record not saved");
			}
			// Message 2 goes to the handler only after the case and the sync row are both written;
			// needRefresh is an inherited flag.
			handler.sendEmptyMessage(2);
			needRefresh = true;
		} catch (Exception ex) {
			Log.d("error", "OwnJudgeFourActivity----addDataToLocal" + ex.toString());
			CommonUtils.dismissDialog(this);
			CommonUtils.showToast(this, "保存失败");
		}
	}

	/**
	 * Reads the payload from params at index 3, so it depends on the "Data" pair sitting at that
	 * position; any other list layout stores the wrong value or throws.
	 */
	boolean syncToLocal(DataHelper dataStore, List<BasicNameValuePair> params, String action) {
		try {
			SyncRecord syncRecord = new SyncRecord();
			syncRecord.setData(params.get(3).getValue());
			// The sync row takes type "1", the caller's action code, and uploadData's id as its
			// data id, linking it to the case saved just before.
			syncRecord.setType("1");
			syncRecord.setCreateTime(getCurrentTime());
			syncRecord.setDataType(action);
			syncRecord.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
			syncRecord.setDataId(uploadData.getId());
			dataStore.insert(syncRecord);
			// The dialog is closed here only on success; on failure the method returns false and
			// saveDataLocally closes it.
			CommonUtils.dismissDialog(this);
			return true;
		} catch (Exception e2) {
			Log.d("error", "OwnJudgeFourActivity--SyncDataToLocal(SyncService syncService," + e2.toString());
			return false;
		}
	}
	
	/**
	 * Starts a SubmitDataThread with the given parameters and URL; start() returns at once, so the
	 * caller does not wait for the post.
	 */
	void startSyncThread(String url, List<BasicNameValuePair>  params) {
		SubmitDataThread postThread = new SubmitDataThread(this, params, url);
		postThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded background's pixel memory; the null check covers a decode that failed
		// in initViews.
		if(backgroundBitmap!=null){
			backgroundBitmap.recycle();
		}
	}
	
			
	

}
