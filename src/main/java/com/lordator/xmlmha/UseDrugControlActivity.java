/*
 * Shows a list of drugs for medication control, with an "add drug" footer row and back and add
 * buttons. drugItems is static, so the list built from the server response survives across
 * instances of this screen. Once that list is filled, later openings skip the network request. The
 * screen then only sends its initial-state message to the handler. Drugs returned by another
 * screen through onActivityResult are appended to the same shared list, unchecked.
 */
package com.lordator.xmlmha;

import android.app.Activity;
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

public class UseDrugControlActivity extends BaseActivity{
	/**
	 * 	控制用药界面，显示药物列表
	 */
	
	ListView listView;
	private Button backButton;		// 返回
	private Button addButton;		// 添加
	private View footerView;
	private RadioButton checkRadio;
	private TextView addLabel;
	List drugList;		// 药物数据集
	/**
	 * Shared by every instance of this activity; entries added here stay until the process ends.
	 */
	static List drugItems = new ArrayList();
	private ProgressDialog progressDialog;
	/**
	 * Creates one unchecked map per drugList entry only while drugItems is empty; once drugItems
	 * is filled, later drugList contents are ignored.
	 */
	final List getDrugItems(){
		if(drugList != null && drugItems.size() == 0){
			for(int i = 0; i < drugList.size(); i++){
				Map map = new HashMap();
				map.put("name", drugList.get(i));
				map.put("checked", false);
				drugItems.add(map);				
			}
		}
		return drugItems;
	}
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_drug_control);
		context = this;
		progressDialog = new ProgressDialog(this);
		drugList = new ArrayList();
		// Sends the initial-state message before any load starts; loadDrugData sends it again when
		// it skips the request.
		handler.sendEmptyMessage(initialState);
		loadDrugData();	
		initViews();
		bindListeners();
		
	}
	private void loadDrugData(){
		String url;
		// A filled static cache counts as already loaded, so the request is skipped even when a
		// network is available.
		if(HttpUtil.checkNetworkAndToast(this) && drugItems.size() == 0){
			url = ApiConfig.appendCommonParams("http://patientapi.example/Drug/index/");
			url = url+"&userID="+CommonUtils.getUserId((Context) this)+"&projectid="+CommonUtils.getUserAttribute(this,"projectId");
			Log.i("获取药物信息",url+"");
			new UseDrugLoadTask(this).execute(new String[]{url});
		}else{
			handler.sendEmptyMessage(initialState);
		}
	
	}
	/**
	 * 初始化界面的view
	 */
	
	private void initViews(){
		backButton = (Button)this.findViewById(R.id.use_drug_control_yao_back);
		addButton = (Button)this.findViewById(R.id.use_drug_control_add_yao);
		 listView = (ListView) findViewById(R.id.use_drug_control_list);
		 // The footer row works as an "add drug" button; its radio is forced checked and made
		 // unclickable, so it only shows an icon.
		 footerView = LayoutInflater.from(this).inflate(R.layout.add_info_yao_item, null);
		 checkRadio = (RadioButton) footerView.findViewById(R.id.rb_gougou);
		 checkRadio.setChecked(true);
		 checkRadio.setClickable(false);
		 addLabel = (TextView) footerView.findViewById(R.id.tv_select_item);
		 addLabel.setText("添加药物");
		 listView.addFooterView(footerView);
			
	}
	/**
	 * 为view添加监听
	 */
	private void bindListeners(){
		footerView.setOnClickListener(new UseDrugAddListener(this));
		backButton.setOnClickListener(new UseDrugCancelListener(this));
		addButton.setOnClickListener(new UseDrugConfirmListener(this));
	}
	
	
	/**
	 * Created with the object, so the handler exists before onCreate first sends it a message.
	 */
	Handler handler = new UseDrugControlHandler(this);	// 消息处理
	private final int initialState = 1;		//  消息的标识state
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		/**
		 * requestCode  请求的标识
		 * resultCode  请求返回的结果
		 * data  返回的参数intent   
		 */
		if(resultCode == Activity.RESULT_OK)//通过判断返回参数的标识来处理请求的响应
		{
			// Builds the list before appending; otherwise the appended item would make drugItems
			// non-empty, and the loaded drugs would never be added.
			getDrugItems();
			String name = data.getStringExtra("name");
			if(name != null && !"".equals(name)){
				Map map = new HashMap();
				map.put("name", name);
				map.put("checked",false);
				// Goes into the static list, so a drug added this way also appears the next time
				// this screen opens.
				drugItems.add(map);
				if(listAdapter != null){
					listAdapter.notifyDataSetChanged();
				}
			}
			
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	UseDrugAdapter listAdapter;
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
	
}
