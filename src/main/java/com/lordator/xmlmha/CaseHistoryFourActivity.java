/*
 * Shows the saved records of the current case-history form in an expandable list, grouped by date.
 * onCreate copies currentCaseHistory into a draft that becomes currentHistoryData, registers a
 * receiver for the "histroy" action, and builds the views; building the views runs loadRecords.
 * loadRecords turns each matching CaseRecord into a TreatRow using the key field and value fields
 * of the first list config, fills in year-only dates, sorts the rows, groups them by identical
 * treat time and hands the groups to ExpandableDataAdapter. After the add page returns result 200
 * for request 600, reloadIfChanged clears the groups and loadRecords rebuilds them; the receiver
 * is unregistered in onDestroy.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.adapter.DateDescComparator;
import com.lordator.xmlmha.adapter.ExpandableDataAdapter;
import com.lordator.xmlmha.model.TreatRow;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/**
 * 病历记录列表页面，记录按日期分组显示
 */
@SuppressWarnings({"unchecked"})
public class CaseHistoryFourActivity extends BaseActivity implements
		View.OnClickListener {

	// Used by syncDataToLocal to read the projectId user attribute.
	private Context activityContext;

	private TextView titleView;
	private LinearLayout layoutContainer;

	private ImageButton backButton;//返回
	private Button refreshButton;
	private Button addButton;//添加
	private Button clockButton;//时钟

	// List of row lists; each inner list holds TreatRows with the same treat time. loadRecords
	// only appends, so the list must be cleared before it runs again.
	private List groups;
	private ExpandableListView listView;
	private ExpandableDataAdapter expandAdapter;

	private View noDataLayout;
	private TextView noDataTitle;
	private TextView noDataTips1, noDataTips2;
	private ImageView noDataImage;
	// Five threads shared by every image load; only loadImage submits work to it.
	private ExecutorService imageExecutor = Executors.newFixedThreadPool(5);
	CaseLoader recordLoader;
	private String recordName;
	Toast toast;

	private Boolean loadingFlag = false;

	// Recycled before it is replaced and again on destroy.
	Bitmap backgroundBitmap;
	Handler uiHandler = new CaseHistoryFourHandler(CaseHistoryFourActivity.this);

	// caseData is the shared current history; caseDraft is the copy described below.
	private CaseHistory caseData;

	private CaseHistory caseDraft;

	private HistoryRefreshReceiver historyReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.home_case_history_four);
		// Without extras the bundle is null, and the resulting exception falls back to an empty
		// name.
		try {
			Bundle bundle = this.getIntent().getExtras();
			recordName = bundle.getString("intent13");
		} catch (Exception e) {
			recordName = "";
		}

		caseData = currentCaseHistory;

		// The draft copies the fields of currentCaseHistory one by one and is then published as
		// currentHistoryData. Sections, groups and chart fields are set from the same objects that
		// currentCaseHistory returns.
		caseDraft = new CaseHistory();
		caseDraft.setId(caseData.getId());
		caseDraft.setName(caseData.getName());
		caseDraft.setCode(caseData.getCode());
		caseDraft.setDescription(caseData.getDescription());
		caseDraft.setFormId(caseData.getFormId());
		caseDraft.setSort(caseData.getSort());
		caseDraft.setCreateTime(caseData.getCreateTime());
		caseDraft.setUpdateTime(caseData.getUpdateTime());
		caseDraft.setGroups(caseData.getGroups());
		caseDraft.setReports(caseData.getReports());
		caseDraft.setLists(caseData.getLists());
		caseDraft.setFields(caseData.getFields());
		
		historyReceiver = new HistoryRefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// Broadcasts must use this exact action string to reach the receiver.
		intentFilter.addAction("histroy");
		this.registerReceiver(historyReceiver, intentFilter);
		
		groups = new ArrayList();

		// initViews also loads the records and finishes the activity if anything in it throws; the
		// draft is published only after that.
		initViews();

		currentHistoryData = caseDraft;

		bindListeners();
	}

	private void initViews() {
		try {
			titleView = (TextView) findViewById(R.id.title_font);
			titleView.setText(recordName);
			titleView.setVisibility(View.VISIBLE);
			
			noDataLayout = findViewById(R.id.no_data_layout);

			noDataTitle = (TextView) noDataLayout
					.findViewById(R.id.text_title);
			noDataTitle.setText("未创建"+recordName+"记录");
			noDataTips1 = (TextView) noDataLayout
					.findViewById(R.id.text_tips1);
			noDataTips2 = (TextView) noDataLayout
					.findViewById(R.id.text_tips2);
			noDataTips2.setText(",创建一条新的记录");
			noDataTips1.setText("点击右上角");
			layoutContainer = (LinearLayout) findViewById(R.id.layout);
			noDataImage = (ImageView) noDataLayout
					.findViewById(R.id.image_view_pic);
			if (noDataImage != null) {
				// loadImage tags the view with the URL before the background load starts.
				loadImage(caseData.getImageUrl(), noDataImage);
			}
			
			backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
			Drawable drawableBack = getResources()
					.getDrawable(R.drawable.back);
			drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
					drawableBack.getMinimumHeight());
			backButton.setVisibility(View.VISIBLE);
			
			refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
			Drawable drawable = getResources()
					.getDrawable(R.drawable.add);
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			refreshButton.setCompoundDrawables(drawable, null, null, null);
			refreshButton.setVisibility(View.VISIBLE);
			
			addButton = (Button) findViewById(R.id.home_case_history_four_btn_add);

			listView = (ExpandableListView) findViewById(R.id.ExpandableListViewOne);

			clockButton = (Button) findViewById(R.id.home_case_history_four_btn_clock);
			// Hidden, although its click listener is still bound in bindListeners.
			clockButton.setVisibility(View.INVISIBLE);
			// A fully transparent selector removes the list's press highlight.
			ColorDrawable color = new ColorDrawable(0x00000000);
			listView.setSelector(color);
			loadRecords();
		} catch (Exception e) {
			CommonUtils.logError(CaseHistoryFourActivity.class, "init", e);
			finish();
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);

		refreshButton.setOnClickListener(this);

		addButton.setOnClickListener(this);
		
		clockButton.setOnClickListener(new RemindYaoClickListener(
				CaseHistoryFourActivity.this));
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the activity. The refresh-id button, which shows the add icon,
		// opens the add page expecting a result for request 600 and sets addPageOpen. The second
		// add button opens CaseHistoryFourAddActivity without expecting a result.
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		case R.id.home_case_history_three_btn_refresh:

			Intent intent = new Intent(CaseHistoryFourActivity.this,
					CaseHistoryThreeInfoAddActivity.class);
			addPageOpen=true;
			startActivityForResult(intent, 600);
			break;
		case R.id.home_case_history_four_btn_add:
			startActivity(new Intent(CaseHistoryFourActivity.this,
					CaseHistoryFourAddActivity.class));
			break;
		default:
			break;
		}
	}

	// Scans every group and returns true if any row has the same treat time; the break only leaves
	// the inner loop, so the outer scan continues but the result does not change.
	private boolean hasSameDateGroup(TreatRow row) {
		boolean b = false;
		for (List rows : (List<List>) groups) {
			for (TreatRow node : (List<TreatRow>) rows) {
				if (row.getTreatTime().equals(node.getTreatTime())) {
					b = true;
					break;
				}
			}
		}

		return b;
	}

	// Returns the first group that holds a row with an equal treat time; it is non-null whenever
	// hasSameDateGroup returned true for the same row.
	private List findGroupByDate(TreatRow row) {
		for (List rows : (List<List>) groups) {
			for (TreatRow node : (List<TreatRow>) rows) {
				if (row.getTreatTime().equals(node.getTreatTime())) {
					return rows;
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is a custom result code, not RESULT_OK; any other combination is ignored.
		if (requestCode == 600 && resultCode == 200) {
			// Setting the index to 1 lets reloadIfChanged run, and reloadIfChanged sets it back to
			// 0.
			CommonUtils.pageIndex=1;
			reloadIfChanged();
			loadRecords();
		}
	}

	final void loadRecords() {
		// The comma-separated value fields map by position: 0 to medicine, 1 to info, 2 to infoA,
		// 3 to infoB and 4 to note. With "f1,f2", only medicine and info are filled.
		String fields = ((ChartConfig) caseData.getLists().get(0)).getValueFields();
		String[] fieldValues = fields.split(",");

		recordLoader = new CaseLoader(CaseHistoryFourActivity.this);
		List record = recordLoader.queryRecords(caseData.getId(),
				caseData.getFormId(), CaseHistoryFourActivity.this);

		if (record == null || record.size() <= 0) {
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}

		if (record != null && record.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Errors thrown while setting the background are swallowed, so the list still loads.
			try {
				loadBackground();
			} catch (Error e) {

			}
			List rows = new ArrayList();
			for (int i = 0; i < record.size(); i++) {
				// Only records whose config type equals this case's id become rows.
				if (((CaseRecord) record.get(i)).getConfigType().equals(
						caseData.getId())) {
					List fv = ((CaseRecord) record.get(i))
							.getFieldValues();
					int recordSize = fv.size();

					TreatRow row = new TreatRow();
					// The record id is stored in the doctor slot of the row.
					row.setDoctor(((CaseRecord) record.get(i))
							.getId());
					for (int j = 0; j < recordSize; j++) {
						FieldValue fieldValue = (FieldValue) fv.get(j);
						// The value of the key field becomes the treat time; rows without one are
						// dropped below.
						if (((ChartConfig) caseData.getLists().get(0)).getKeyField()
								.equals(fieldValue.getFieldId())) {
							row.setTreatTime(fieldValue.getValue());
						}
						if (fieldValues[0].equals(fieldValue.getFieldId())) {
							row.setTreatMedicine(fieldValue
									.getValue());
						}
						if (fieldValues.length > 1
								&& fieldValues[1]
										.equals(fieldValue.getFieldId())) {
							row.setTreatMedicineInfo(fieldValue
									.getValue());
						}
						if (fieldValues.length > 2
								&& fieldValues[2]
										.equals(fieldValue.getFieldId())) {
							row.setTreatMedicineInfoA(fieldValue
									.getValue());
						}
						if (fieldValues.length > 3
								&& fieldValues[3]
										.equals(fieldValue.getFieldId())) {
							row.setTreatMedicineInfoB(fieldValue
									.getValue());
						}
						if (fieldValues.length > 4
								&& fieldValues[4]
										.equals(fieldValue.getFieldId())) {
							row.setTreatNote(fieldValue
									.getValue());
						}
					}

					if (row.getTreatTime() != null) {
						rows.add(row);
					}
				}
			}
			// 只有年份的日期补全为当年1月1日
			for(int k=0;k<rows.size();k++){
				// A value shorter than five characters, such as a four-digit year, gets "-01-01"
				// appended so it sorts and groups like a full date.
				if( ((TreatRow)rows.get(k)).getTreatTime().length()<5){
					String time = ((TreatRow)rows.get(k)).getTreatTime()+"-01-01";
					((TreatRow)rows.get(k)).setTreatTime(time);
				}
			}

			// Rows are sorted before grouping, so each group keeps that order and groups appear in
			// the order of their first row.
			Collections.sort(rows, new DateDescComparator());

			// 按日期分组
			for (TreatRow row : (List<TreatRow>) rows) {

				if (hasSameDateGroup(row)) {
					List g = findGroupByDate(row);
					if (g != null) {
						g.add(row);
					}
				} else {
					List g = new ArrayList();
					g.add(row);
					groups.add(g);
				}

			}

			// The adapter receives the empty-state and list views so that it can switch between
			// them itself.
			expandAdapter = new ExpandableDataAdapter(
					CaseHistoryFourActivity.this, groups,
					recordLoader, CaseHistoryFourActivity.this,
					noDataLayout, listView, layoutContainer, true);

			listView.setAdapter(expandAdapter);

			expandAdapter.notifyDataSetChanged();
			
			// The count is taken while only group headers are listed, so it equals the number of
			// groups.
			int groupCount = listView.getCount(); 
		    for (int i=0; i < groupCount; i++) { 
		       listView.expandGroup(i); 
		    } 
		}

	}

	public void uploadRecord(CaseRecord caseRecord, List dataList) {
		// Common parameters are appended to the endpoint, and the submission runs on its own
		// thread.
		String url = ApiConfig.appendCommonParams("https://mobile-api.example/User/SetData/");

		Thread thread = new DataSubmitThread(CaseHistoryFourActivity.this, url, dataList, caseRecord);

		thread.start();
	}

	// The container's background is cleared before the old bitmap is recycled so the view never
	// draws a recycled bitmap; an OutOfMemoryError leaves it with no background.
	private void loadBackground() {
		try {
			if(layoutContainer!=null){
				layoutContainer.setBackgroundDrawable(null);
			}
			if(backgroundBitmap!=null){
				backgroundBitmap.recycle();
			}
			backgroundBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.treat_bg);
			if(layoutContainer!=null){
				layoutContainer.setBackgroundDrawable(new BitmapDrawable(
						backgroundBitmap));
			}
		} catch (OutOfMemoryError error) {
		}

	}

	private void loadImage(String url, final ImageView imageView) {
		imageView.setTag(url);
		Runnable imageLoader = new ImageLoadRunnable(CaseHistoryFourActivity.this, url, imageView);
		imageExecutor.submit(imageLoader);
	}

	// Stores the value of the fourth parameter as a sync record tied to the record id. The list
	// needs at least four BasicNameValuePair entries; any failure is only logged.
	public void syncDataToLocal(List listParams, CaseRecord record) {
		DataHelper dataStore = new DataHelper(CaseHistoryFourActivity.this);

		SyncRecord syncRecord = new SyncRecord();
		try {
			syncRecord.setType("1");//同步类型：病例数据
			syncRecord.setData(((BasicNameValuePair)listParams.get(3)).getValue());
			syncRecord.setCreateTime(BaseActivity.getCurrentTime());
			// The type is always "1" (case data) and the operation always "E".
			syncRecord.setDataType("E");
			syncRecord.setProjectId(CommonUtils.getUserAttribute(activityContext, "projectId"));
			syncRecord.setDataId(record.getId());

			dataStore.insert(syncRecord);
		}catch (Exception e) {
			Log.d("error","CaseHistoryThreeInfoActivity--SyncDataToLocal(List<BasicNameValuePair> listParams)" + e.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(getApplicationContext());
	}

	// Runs only when pageIndex is 1. It clears the groups and re-queries the records only to
	// switch between the empty view and the list; the caller's loadRecords then refills the rows.
	private void reloadIfChanged() {
		try {
			if (CommonUtils.pageIndex == 1) {
				groups.clear();

				if (expandAdapter != null) {
					expandAdapter.notifyDataSetChanged();
				}

				CommonUtils.pageIndex = 0;
				recordLoader = new CaseLoader(CaseHistoryFourActivity.this);
				List records = recordLoader.queryRecords(caseData.getId(),
						caseData.getFormId(), CaseHistoryFourActivity.this);

				if (records == null || records.size() <= 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					loadBackground();
				}

			}
		} catch (Exception e) {
			Log.d("eror","CaseHistoryFourActivity--onResume" + e.toString()+e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {

		// The bitmap is recycled only when the container exists; the receiver registered in
		// onCreate is removed before the superclass teardown.
		groups.clear();

		if (expandAdapter != null) {
			expandAdapter.notifyDataSetChanged();
		}

		if(layoutContainer!=null){
			layoutContainer.setBackgroundDrawable(null);
			if(backgroundBitmap!=null){
				backgroundBitmap.recycle();
			}
		}

		unregisterReceiver(historyReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		
		// Closes the Umeng session opened in onResume.
		MobclickAgent.onPause(getApplicationContext());
	}

}
