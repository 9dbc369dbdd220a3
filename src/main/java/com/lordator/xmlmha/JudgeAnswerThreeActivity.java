/*
 * Gathers the answers that earlier self-assessment pages left in CommonUtils static fields,
 * together with this page's yes/no choice, into one XML item, and then submits it. onCreate binds
 * the views, restores the choice on reload and hands each click to a separate listener class that
 * receives this activity. buildXmlData fills the shared fields xmlBuilder, reportData (for the
 * server) and submitRecord (for local storage), then calls submitData. Without network,
 * saveDataLocally writes the case, queues a SyncRecord and posts message 2; with network, message
 * 16 is posted to the handler instead.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 自我评估第三题（外周关节受累），保存时提交全部答案
 */
public class JudgeAnswerThreeActivity extends BaseActivity {

	private Button refreshButton;
	private ImageButton backButton;
	private TextView titleView;

	RelativeLayout bgLayout2;
	RelativeLayout bgLayout1;
	ImageView checkmark2, checkmark1;

	/**
	 * Starts as currentRecord in onCreate, and buildXmlData replaces it with a new CaseRecord
	 * before any save.
	 */
	CaseRecord submitRecord;
	UploadData reportData;
	String serverUrl;
	DataHelper syncService;
	/**
	 * Raw list of form pairs: the common params from ApiConfig, then the Data pair that
	 * saveDataLocally appends.
	 */
	List postParams;
	StringBuilder xmlBuilder;
	
	/**
	 * Receives message 16 on the network path and message 2 after a successful local save.
	 */
	Handler handler = new JudgeAnswerThreeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.judge_answer_three_layout);
		CommonUtils.addActivity(JudgeAnswerThreeActivity.this);
		syncService = new DataHelper(this);
		submitRecord = currentRecord;
		initViews();
		// Restores the choice from CommonUtils.resultText before the listeners are attached.
		if (CommonUtils.isReloading) { //将记录在静态变量中的答案加载上去
			updateYesNoBackgrounds();
		}

		setListeners();
		super.onCreate(savedInstanceState);
	}

	/* ---- 根据全局变量重设背景 ---- */
	private void updateYesNoBackgrounds() {
		// Any value other than 是, including an empty string, falls into the 否 branch and is
		// rewritten as 否, so after a reload resultText holds one of the two.
		if (CommonUtils.resultText.equals("是")) { //是
			// The selected side gets the _hui background and the kuang_lan box, and the other side
			// gets the plain background and the kuang_hui box; JudgeAnswerTwoActivity uses the
			// same pairing.
			bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
			bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo);

			checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);

			CommonUtils.resultText = "是";
		} else { //否
			bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
			bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone);

			checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);

			CommonUtils.resultText = "否";
		}
	}

	/* ---- 初始化控件 ---- */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText("自我评估");
		titleView.setVisibility(View.VISIBLE);

		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableBack = JudgeAnswerThreeActivity.this.getResources()
				.getDrawable(R.drawable.back);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
				drawableBack.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setText("保存");
		// Clears the compound drawables, so the save button shows only its text.
		refreshButton.setCompoundDrawables(null, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		bgLayout1 = (RelativeLayout) findViewById(R.id.relayout_bg1);
		bgLayout2 = (RelativeLayout) findViewById(R.id.relayout_bg2);

		checkmark1 = (ImageView) findViewById(R.id.gougou1);
		checkmark2 = (ImageView) findViewById(R.id.gougou2);

	}

	/* ---- 委托各种监听 ---- */
	private void setListeners() {
		backButton.setOnClickListener(new JudgeAnswerThreeFinishListener(this));
		refreshButton.setOnClickListener(new JudgeAnswerThreeActionListener(this));

		bgLayout1.setOnClickListener(new JudgeAnswerThreeOwnJudgeListener(this));

		bgLayout2.setOnClickListener(new JudgeAnswerThreeNoClickListener(this));

	}

	/**
	 * 创建dataXml，将各页记录在CommonUtils里的答案包装成上报实体和本地记录，然后提交
	 */
	final void buildXmlData() {
		// 构建xmlBuilder (<item...)
		xmlBuilder = new StringBuilder();
		// The item id is the current history data's id; the lowercased form of the same id becomes
		// the config type below.
		xmlBuilder.append("<item id=\"" + currentHistoryData.getId() + "\">");
		xmlBuilder.append("<field id=\"47b4ed0d-e89a-45e2-86ef-2e2b68ae19b9\" title=\"评估时间\" unit=\"\">"
				+ getCurrentTime() + "</field>");
		// Each answer field reads a CommonUtils static as it stands when this runs; field ids and
		// titles are fixed.
		xmlBuilder.append("<field id=\"63ae1dc1-1870-4a1a-bbe0-5d1af367d514\" title=\"指/趾炎: 自上次访视以来患者是否诉及任何提示指/趾炎的症状/体征？\" unit=\"\">"
				+ CommonUtils.serverUrl + "</field>");
		// Joins with commas: ["2","5"] builds "2,5," and the substring drops the last comma to
		// give "2,5"; an empty list skips the loop and leaves "".
		String finger = "";
		if (CommonUtils.dataList.size() > 0) {
			for (int i = 0; i < CommonUtils.dataList.size(); i++) {
				finger += CommonUtils.dataList.get(i) + ",";
			}
			finger = finger.substring(0, finger.length() - 1);
		}
		xmlBuilder.append("<field id=\"0b461b59-041d-49e3-9a44-146be2f67ed8\" title=\"手指\" unit=\"\">"
				+ finger + "</field>");
		String item = "";
		if (CommonUtils.selectedItems.size() > 0) {
			for (int i = 0; i < CommonUtils.selectedItems.size(); i++) {
				item += CommonUtils.selectedItems.get(i) + ",";
			}
			item = item.substring(0, item.length() - 1);
		}
		xmlBuilder.append("<field id=\"93fd24de-b83c-470f-96ce-3ea4440a73a3\" title=\"足趾\" unit=\"\">"
				+ item + "</field>");
		xmlBuilder.append("<field id=\"b0d1619d-7911-4077-9777-7f6ce7cba68a\" title=\"自上次访视以来患者是否诉及任何提示附着点炎的症状、体征？\" unit=\"\">"
				+ CommonUtils.searchKeyword + "</field>");
		xmlBuilder.append("<field id=\"a6c7bfd9-f29c-4b7f-a61d-8c016bbc14a8\" title=\"这些不适持续存在吗？\" unit=\"\">"
				+ CommonUtils.caseId + "</field>");
		// Same join as the two lists above, here over CommonUtils.itemIds.
		String selectItem = "";
		if (CommonUtils.itemIds.size() > 0) {
			for (int i = 0; i < CommonUtils.itemIds.size(); i++) {
				selectItem += CommonUtils.itemIds.get(i) + ",";
			}
			selectItem = selectItem.substring(0, selectItem.length() - 1);
		}
		xmlBuilder.append("<field id=\"186ce433-b416-44f2-8688-a783d25f3b34\" title=\"部位\"  unit=\"\">"
				+ selectItem + "</field>");
		xmlBuilder.append("<field id=\"08822d96-d387-4b1b-adb7-819419e0523f\" title=\"外周关节受累？\"  unit=\"\">"
				+ CommonUtils.resultText + "</field>");

		xmlBuilder.append("</item>");
		// 构建上报实体
		String uid = CommonUtils.randomUuid();
		reportData = new UploadData();
		reportData.setId(uid);
		reportData.setCreateDate(getCurrentTime());
		reportData.setUpdateDate(getCurrentTime());
		reportData.setUserId(CommonUtils.getUserId(this));
		reportData.setConfigType(currentHistoryData.getId().toLowerCase());// table
		reportData.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
		serverUrl = ApiConfig
				.appendCommonParams("http://api.example/User/SetData/");
		postParams = ApiConfig.buildCommonParams();
		submitRecord = new CaseRecord(); // 本地记录实体
		submitRecord.setConfigType(currentHistoryData.getId().toLowerCase());
		submitRecord.setUserId(CommonUtils.getUserId(this));
		// An existing record is updated in place ("E") under its old id, and a missing one is
		// added ("A") under uid; both entities always carry the same type.
		if (currentRecord != null)// 存在，则沿用之前的
		{
			submitRecord.setId(currentRecord.getId());
			reportData.setDataType("E");// 上报字段,E代表update
			// Overwrites the uid set earlier, so the sync entry's data id points at the existing
			// record.
			reportData.setId(currentRecord.getId());
			submitRecord.setDataType("E");
		} else // 不存在，用新的
		{
			submitRecord.setId(uid);
			reportData.setDataType("A");// 上报字段,A代表add
			submitRecord.setDataType("A");

		}
		submitRecord.setCreateTime(getCurrentTime());
		submitRecord.setUpdateTime(getCurrentTime());
		submitRecord.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
		submitData();
	}

	/**
	 * 提交数据
	 */
	private void submitData() {

		try {
			// The dialog is dismissed in syncDataToLocal on success or in saveDataLocally's catch.
			CommonUtils.showLoadingDialog(this, R.string.add_data_to_server, false);
			if (!HttpUtil.checkNetworkAndToast(this)) {
				saveDataLocally();
			} else {
				handler.sendEmptyMessage(16);// 提交数据
			}
		} catch (Exception e) {
			// Exceptions here are only logged.
			Log.d("error", "OwnJudgeFourActivity---addDataTransferMethod" + e.getMessage());
		}

	}

	/**
	 * 数据存本地
	 */
	private void saveDataLocally() {
		try {
			Log.d("builderbuilderbuilderbuilderbuilderbuilderbuilder", xmlBuilder + "");
			// The XML goes into both the upload entity and the local record.
			reportData.setData(xmlBuilder.toString());// 数据中的DataXml字段
			submitRecord.setContent(xmlBuilder.toString());

			CaseLoader cl = new CaseLoader(this);
			// "E" updates the row found by id with the map from recordToMap; anything else inserts
			// a new row.
			if ("E".equals(submitRecord.getDataType())) {
				cl.update(submitRecord.getId(),
						HttpUtil.recordToMap(submitRecord));
			} else {
				cl.insert(submitRecord);
			}
			// Must be added before syncDataToLocal, which reads the Data value back from index 3.
			postParams.add(new BasicNameValuePair("Data", CommonUtils.recordToJson(reportData)));
			// A false result is turned into an exception, so the catch shows 保存失败 and message 2 is
			// not sent.
			if (!syncDataToLocal(syncService, postParams, reportData.getDataType())) {
				throw new IllegalStateException("sync record not saved");
			}

			// Message 2 is sent only after the local write and the sync queue entry have both
			// succeeded.
			handler.sendEmptyMessage(2);
			dataChanged = true;
		} catch (Exception e) {
			Log.d("error", "OwnJudgeFourActivity----addDataToLocal" + e.toString());
			CommonUtils.dismissDialog(this);
			CommonUtils.showToast(this, "保存失败");
		}
	}

	/**
	 * 数据存入本地同步表
	 */
	boolean syncDataToLocal(DataHelper syncService, List postParams,
			String action) {
		try {
			SyncRecord record = new SyncRecord();
			// Index 3 is the Data pair only if buildCommonParams supplies exactly three entries
			// before it.
			record.setData(((BasicNameValuePair) postParams.get(3)).getValue());
			// Type "1" queues the row as case data to sync. Its data id matches reportData's
			// id, so the server-side record can be matched later.
			record.setType("1");
			record.setCreateTime(getCurrentTime());
			// The action is "A" or "E", as chosen in buildXmlData.
			record.setDataType(action);
			record.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
			record.setDataId(reportData.getId());
			syncService.insert(record);

			// Dismissed only on success; on failure the caller's catch dismisses it.
			CommonUtils.dismissDialog(this);
			return true;
		} catch (Exception e) {
			Log.d("error", "OwnJudgeFourActivity--SyncDataToLocal(SyncService syncService,"
					+ e.toString());
			return false;
		}

	}


	// 在后台线程中上传数据
	void uploadInBackground(String url, List params) {
		// Starts a new thread on each call, with the given params and url.
		new JudgeAnswerThreeSubmitThread(this, params, url).start();
	}
}
