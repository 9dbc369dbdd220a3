/*
 * Lists emergency medicines with a footer row for adding a new one. Entries live in the static
 * medicineMaps, each a map with a "name" and a "checked" flag, so they outlive this activity and
 * later instances reuse them instead of fetching again. When a fetch is needed DrugListTask runs
 * with the built URL; otherwise MedicineListHandler is sent message 1. A name returned from the
 * add screen is appended in onActivityResult, and the adapter, if set, is told to redraw.
 */
package com.lordator.xmlmha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyMedicineActivity extends BaseActivity {

	private Context context;
	ListView medicineList;
	List medicineNames;
	/**
	 * Static, so it is shared by every instance of this activity and kept for as long as the
	 * process lives.
	 */
	static List medicineMaps = new ArrayList();
	private View footerView;
	private TextView selectText;
	private RadioButton selectedRadio;
	private Button backButton;
	private Button addButton;
	MedicineListAdapter medicineAdapter;

	private ProgressDialog progressDialog;
	private final int loadType = 1;

	final List getMedicineMaps() {
		// Only fills the list while it is still empty, so repeated calls do not duplicate entries;
		// for names ["A", "B"] it adds two maps, both unchecked.
		if (medicineNames != null && medicineMaps.size() == 0) {
			for (int i = 0; i < medicineNames.size(); i++) {
				Map map = new HashMap();
				map.put("name", medicineNames.get(i));
				map.put("checked", false);
				medicineMaps.add(map);
			}
		}

		return medicineMaps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.lordator.xmlmha.R.layout.emergency_medicine);
		context = this;
		progressDialog = new ProgressDialog(this);
		medicineNames = new ArrayList();
		loadMedicineData();
		initViews();
		bindListeners();
	}

	private void loadMedicineData() {
		// 无网络或已有数据时直接刷新列表
		if (!HttpUtil.checkNetworkAndToast(this) || medicineMaps.size() != 0) {
			// sendEmptyMessage only queues message 1, so the handler sees it after this call
			// returns.
			handler.sendEmptyMessage(1);
			return;
		}
		String drugUrl = ApiConfig
				.appendCommonParams("http://api.example/Drug/index/");
		drugUrl = drugUrl
				+ "&userID="
				+ CommonUtils.getUserId(this)
				+ "&projectid="
				+ CommonUtils.getUserAttribute(this, "projectId");
		Log.i("获取药物信息", drugUrl + "");
		DrugListTask drugListTask = new DrugListTask(this);
		drugListTask.execute(new String[] { drugUrl });

	}

	Handler handler = new MedicineListHandler(this);

	private void initViews() {
		backButton = (Button) this
				.findViewById(R.id.emergency_medicine_back);
		addButton = (Button) this
				.findViewById(R.id.emergency_medicine_add_yao);
		medicineList = (ListView) this
				.findViewById(R.id.emergency_medicine_list);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.add_info_yao_item, null);
		// The footer reuses the item layout; its radio is checked and not clickable, so it only
		// marks the row, and clicks go to the footer's own listener.
		selectedRadio = (RadioButton) footerView
				.findViewById(R.id.rb_gougou);
		selectedRadio.setChecked(true);
		selectedRadio.setClickable(false);
		selectText = (TextView) footerView
				.findViewById(R.id.tv_select_item);
		selectText.setText("添加药物");
		medicineList.addFooterView(footerView);
	}

	private void bindListeners() {
		footerView.setOnClickListener(new OpenAddMedicineListener(this));
		backButton.setOnClickListener(new CancelClickListener(this));
		addButton.setOnClickListener(new ConfirmSelectionListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Map map = null;
		if (resultCode == RESULT_OK) {
			// Called first so the list built from medicineNames exists before the new entry is
			// appended after it.
			getMedicineMaps();
			// A RESULT_OK reply is assumed to carry an intent; an empty or missing name adds
			// nothing.
			String result = data.getStringExtra("name");
			if (result != null && !"".equals(result)) {
				map = new HashMap();
				map.put("name", result);
				map.put("checked", false);
				medicineMaps.add(map);
				if (medicineAdapter != null) {
					medicineAdapter.notifyDataSetChanged();
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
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

}
