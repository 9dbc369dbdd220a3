/*
 * Shows a score result passed by Intent. The int extra resultScore (0 when absent) is shown
 * followed by 分, with a fixed result label from resources and the description extra as comment
 * text.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class JudgeScoreResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.judge_score);

		// Any exception while reading views or extras is only logged under the tag error, and the
		// fields already set are kept.
		try {
			scoreText = (TextView)findViewById(R.id.score);
			resultText = (TextView)findViewById(R.id.judge_result);
			contentText = (TextView)findViewById(R.id.judge_content);
			
			Intent intent = this.getIntent();
			String resultScore = new StringBuilder("").append(intent.getIntExtra("resultScore", 0)).toString();
			String description = intent.getStringExtra("description");
			intent.getStringExtra("IntegralName");
			
			//得分
			scoreText.setText(new StringBuilder(resultScore).append("分").toString());
			//得分评价
			resultText.setText(R.string.judge_result_integral_name);
			//点评
			contentText.setText(description);
			//返回
			backButton = (ImageButton)findViewById(R.id.home_case_history_three_btn_back);
		} catch (Exception e) {
			Log.d("error", "JudgeScoreResultActivity---oncreate"+e.getMessage());
		}
	}
	
	private ImageButton backButton;
	private TextView scoreText;
	private TextView resultText;
	private TextView contentText;
	
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(getApplicationContext());
		
		// backButton stays null when an exception in onCreate came before its lookup, and in that
		// case no back listener is attached.
		if (backButton != null){
			backButton.setOnClickListener(new JudgeScoreResultClickListener(this));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(getApplicationContext());
	}
}
