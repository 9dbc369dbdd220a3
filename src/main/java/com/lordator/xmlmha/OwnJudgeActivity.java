/*
 * Shows a list of CaseRecord entries in a ListView, loading them off the UI thread while a loading
 * dialog is displayed. onCreate finds the views, hides the header's refresh button and starts
 * OwnJudgeLoadThread with this activity. loadDataPage fills judges through CaseLoader and then
 * posts message 11 to OwnJudgeHandler. onResume attaches the back and item-click listeners, and
 * startJudge replaces this screen with JudgeAnswerActivity.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 自评列表界面
 *
 */
public class OwnJudgeActivity extends BaseActivity {

	// 数据界面成员声明
	ListView listView;
	public List<CaseRecord> judges;
	TextView nextJudgeDate;
	private ImageButton backButton;
	/**
	 * Receives message 11 from loadDataPage once loading ends, whether or not it succeeded.
	 */
	private Handler handler = new OwnJudgeHandler(this);

    /**
     * 每次初始化的时候加载数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_judge_list);
		try{
			listView = (ListView) findViewById(R.id.judge_list);
			backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
			nextJudgeDate = (TextView) findViewById(R.id.next_judge_date);
			View tfontView = findViewById(R.id.title_header);
			View titleView = tfontView.findViewById(R.id.home_case_history_three_btn_refresh);
			if (titleView!=null)
				titleView.setVisibility(View.GONE);
			// 加载数据活动
			CommonUtils.showLoadingDialog(this, R.string.load_data, false);
			// The dialog is shown before the thread starts, so it is up before any result can
			// arrive.
			new OwnJudgeLoadThread(this).start();
		}catch(Exception e){
			Log.d("error", "OwnJudgeActivity--oncreate"+e.getMessage());
		}
	}

    /**
     * 设置按钮监听
     */
    @Override
    protected void onResume() {
    	super.onResume();
		try{
	    	Context context = getApplicationContext();
	    	MobclickAgent.onResume(context);	
			// Listeners are rebuilt on every resume; if onCreate failed before finding these
			// views, the null reference is caught and logged here.
			backButton.setOnClickListener(new OwnJudgeBackListener(this));
			listView.setOnItemClickListener(new OwnJudgeItemClickListener(this));
		}catch(Exception e){
			Log.d("error", "OwnJudgeActivity--onresume"+e.getMessage());
		}
    }

    /**
     * 进行数据加载
     */
    final void loadDataPage(){
		try{
			// 构造数据加载工具类
			CaseLoader caseLoader = new CaseLoader(this);
			// 列表为空时加载全部
			if (judges == null || judges.size() == 0) {
				// Only fetched while judges is null or empty, so a repeated call keeps a list that
				// is already loaded.
				judges = caseLoader.loadJudges(CommonUtils.getUserId(this), selfAssessmentCase.getId(), this);
			}
			handler.sendEmptyMessage(11);
		}catch(Exception e){
			// Sent on failure too, so the handler side still hears back when loading throws.
			handler.sendEmptyMessage(11);
			Log.d("error", "OwnJudgeActivity---loadDataPage"+e.getMessage());
		}
	}

    /**
     * 开始考试
     * @param v
     */
    public void startJudge(View v){
		// 启动答题界面
    	Intent intent=new Intent();
    	intent.setClass(this, JudgeAnswerActivity.class);
    	// finish() below removes this list from the back stack, so leaving the answer screen does
    	// not return here.
    	startActivity(intent);
		// 当前界面销毁
    	finish();
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	Context context = getApplicationContext();
    	MobclickAgent.onPause(context);
    }
}
