/*
 * Displays the evaluation record held in CommonUtils.caseData: a date line, a total score and a
 * list of field values shown through JudgeContentAdapter. The display is rebuilt on every
 * onResume, so it follows whatever record is current.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 评估项目详细列表
 */
public class JudgeContentDetailActivity extends Activity {

    private ListView resultList;
    private TextView dateText;
    private TextView scoreText;
    private ImageButton backButton;
    /**
     * Set from the record's getFieldValues just before the adapter is attached.
     */
    List results;

    /**
     * Shows the detail list of the judged record held in CommonUtils.caseData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.judge_content_detail);

	resultList = (ListView) findViewById(R.id.list_result);
	dateText = (TextView) findViewById(R.id.judge_date);
	scoreText = (TextView) findViewById(R.id.sum_score);
    }

    @Override
    protected void onResume() {
	super.onResume();
	
	// Runs before the back listener is attached because showJudgeResult is where backButton is
	// looked up; with no record the button stays null and gets no listener.
	showJudgeResult();
	MobclickAgent.onResume(getApplicationContext());
	// 返回
	if (backButton != null) {
	    backButton.setOnClickListener(new JudgeContentDetailBackClickListener(
	            this));
	}
    }

    private void showJudgeResult() {
	
	// 取得病例的评估记录
	CaseRecord judgeRecord = CommonUtils.caseData;
	
	if (judgeRecord !=null){
	    // 标题信息
	    dateText.setText(new StringBuilder("评估时间：").append(
		    judgeRecord.getDate()).toString());
	    scoreText.setText(new StringBuilder(
		    String.valueOf(judgeRecord.getScore())).append("分").toString());
	    
	    int finalScore = 0;
	    
	    // finalScore stays 0 for a null or empty score; any other text goes through
	    // Integer.parseInt and must be a whole number, or a NumberFormatException is thrown.
	    if (judgeRecord.getScore() != null && !"" .equals(judgeRecord.getScore())){
		finalScore = Integer.parseInt(judgeRecord.getScore());
	    }
	    
	    // 评估记录
	    results = judgeRecord.getFieldValues();
	    resultList.setAdapter(new JudgeContentAdapter(this, this));
	    backButton = (ImageButton)findViewById(R.id.home_case_history_three_btn_back);
	    
	    // 设置得分的背景颜色
	    if (finalScore >= 1 && finalScore <= 19){
		scoreText.setBackgroundResource(R.drawable.no_torched);
		scoreText.setTextColor(getResources().getColor(R.color.no_torched));
	    }else if (finalScore == 25){
		scoreText.setBackgroundResource(R.drawable.torched);
		scoreText.setTextColor(getResources().getColor(R.color.torched));
	    }
	    
	}

    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(getApplicationContext());
    }

}
