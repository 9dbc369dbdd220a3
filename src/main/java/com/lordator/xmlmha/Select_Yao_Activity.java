/*
 * Shows a drug list the user can tick, with items already chosen ahead of time pre-checked.
 * onCreate reads the comma-separated "yao" extra, starts a network load for the current user and
 * project, builds the views, then attaches listeners. getYaoItems turns yaoList into one map per
 * drug, holding its name and checked flag, in checkedItems. That list is built once and then only
 * grows, when onActivityResult appends a drug returned by another screen. The listeners, the load
 * task and the handler each receive this activity.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择药物界面
 */
public class Select_Yao_Activity extends BaseActivity{
	ListView listView;
	/**
	 * Comma-separated drug names from the "yao" extra; getYaoItems pre-checks list items whose
	 * name appears here.
	 */
	private String selectedYao;			// 选择的   药物信息
	private DrugDataStore yaoHelper;		//  数据存取类
	private TextView titleView;
	private Button refreshButton;
	private ImageButton backButton;
	private View footerView;
	private RadioButton checkRadio;
	private TextView addLabel;
	/**
	 * Each entry is a map with "name" and "checked" keys; once it holds anything, getYaoItems no
	 * longer rebuilds it.
	 */
	List checkedItems = new ArrayList();		// 当前listView中的item的数据
	List yaoList;			// 请求返回的所有的数据集合
	static List extraYaoList;
	private final int initialState = 1;		//  消息的标识state
	private String url;
	private String clientId = "YOUR_CLIENT_ID" ;
	SelectYaoAdapter listAdapter;
	ProgressDialog progressDialog;
	/**
	 * Builds checkedItems only when yaoList exists and checkedItems is still empty, otherwise
	 * returns it as is. Example: selectedYao "A,B" and yaoList [A, C] give [{name A, checked
	 * true}, {name C, checked false}].
	 */
	final List getYaoItems(){
		if(yaoList != null && checkedItems.size() == 0){
			String[] selects = null;
			// A null or empty selection leaves selects null, so containsYao returns false and
			// every item starts unchecked.
			if(selectedYao == null || "".equals(selectedYao)){
				
			}else{
				selects = selectedYao.split(",");
			}
			for(int i = 0;i < yaoList.size(); i++){
				Map map = new HashMap();
				map.put("name", yaoList.get(i));
				if(containsYao(selects,(String) yaoList.get(i))){
					map.put("checked",true);
				}else{
					map.put("checked",false);
				}
				checkedItems.add(map);				
			}
		}
		return checkedItems;
	}
	/**
	 * Matching is exact and case-sensitive, and the split parts are not trimmed, so "A, B" yields
	 * " B", which does not match "B".
	 */
	private boolean containsYao(String[] selects,String yao){
		if(selects == null || selects.length == 0 || yao == null || "".equals(yao)){
			return false;
		}
		for(int i = 0; i < selects.length; i++){
			if(selects[i].equals(yao)){
				return true;
			}
		}
		return false;
	}
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_yao);
		context = this;
		 Intent it =	getIntent();
		 selectedYao = it.getStringExtra("yao");
		progressDialog = new ProgressDialog(this);
		// yaoList must be non-null before loading starts, because getYaoItems skips building while
		// it is null.
		yaoList = new ArrayList();
		loadYaoData();	
		initViews();
		bindListeners();
		
	}
	private void loadYaoData(){
		
		// Without a network, no request is made and yaoList stays empty.
		if(HttpUtil.checkNetworkAndToast(this)){
			url = ApiConfig.appendCommonParams("http://patientapi.example/Drug/index/");
			// The user id and the stored "projectId" attribute are appended as query parameters
			// after the common parameters.
			url = url+"&userID="+CommonUtils.getUserId((Context) this)+"&projectid="+CommonUtils.getUserAttribute(this,"projectId");
			Log.i("获取药物信息",url+"");
			new SelectYaoLoadTask(this).execute(new String[]{url});
		}
	
	}
	/**
	 * 初始化界面的view
	 */
	
	private void initViews(){
		yaoHelper = new DrugDataStore();
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.xuanzeyaowu);
		titleView.setVisibility(View.VISIBLE);
		backButton =(ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable1 = getResources().getDrawable(R.drawable.back);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		refreshButton =(Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable =getResources().getDrawable(R.drawable.gougou);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Puts the tick icon on the left of the header's right-hand button, which acts as the
		// confirm button.
		refreshButton.setCompoundDrawables(drawable, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);
		
		 listView = (ListView) findViewById(R.id.select_yao_list);
		 // The footer row is a fixed "add drug" entry: its radio is forced checked and made
		 // unclickable, so it works only as an icon and the click is taken by the whole row.
		 footerView = LayoutInflater.from(this).inflate(R.layout.add_info_yao_item, null);
		 checkRadio = (RadioButton) footerView.findViewById(R.id.rb_gougou);
		 checkRadio.setChecked(true);
		 checkRadio.setClickable(false);
		 addLabel = (TextView) footerView.findViewById(R.id.tv_select_item);
		 addLabel.setText("添加药物");
		 // Older ListView versions require footers to be added before setAdapter.
		 listView.addFooterView(footerView);
			
	}
	/**
	 * 为view添加监听
	 */
	private void bindListeners(){
		// Must run after initViews, since these views are null until then.
		footerView.setOnClickListener(new SelectYaoAddListener(this));
		backButton.setOnClickListener(new SelectYaoCancelListener(this));
		refreshButton.setOnClickListener(new SelectYaoConfirmListener(this));
	}
	
	
	Handler handler = new SelectYaoHandler(this);	// 消息处理
	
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
			// Builds the list first, because appending to a still-empty checkedItems would make it
			// non-empty and stop getYaoItems from ever adding the loaded drugs.
			getYaoItems();
			String name = data.getStringExtra("name");
			// An empty or missing name adds nothing; a new drug is appended unchecked.
			if(name != null && !"".equals(name)){
				Map map = new HashMap();
				map.put("name", name);
				map.put("checked",false);
				checkedItems.add(map);
				// listAdapter stays null until it is assigned outside this class, so the refresh
				// is skipped before then.
				if(listAdapter != null){
					listAdapter.notifyDataSetChanged();
				}
			}
			
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; onResume and onPause must stay paired.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
