/*
 * Shows the second self-assessment question: a yes/no pair (options 1 and 2) read from
 * CommonUtils.searchKeyword, and a follow-up yes/no pair (options 3 and 4) read from
 * CommonUtils.caseId that is visible only when the first answer is 是. JudgeAnswerThreeActivity
 * later sends these two statics under the 附着点炎 and "这些不适持续存在吗？" fields. onCreate binds the views,
 * restores both answers when CommonUtils.isReloading is set, and then attaches one listener object
 * per option plus back and next, each given this activity.
 */
package com.lordator.xmlmha;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;

public class JudgeAnswerTwoActivity extends BaseActivity {

	private Button nextButton;
	private ImageButton backButton;
	private TextView titleView;

	RelativeLayout bgLayout1, bgLayout2, bgLayout3, bgLayout4;
	ImageView checkmark1, checkmark2, checkmark3, checkmark4;
	
	/**
	 * Set to true only when the restore finds caseId equal to 是 or 否; otherwise it stays false.
	 */
	boolean hasAnswered = false;
	
	Toast toast;
	TextView questionView;
	TextView answerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.judge_answer_two_layout);
		CommonUtils.addActivity(JudgeAnswerTwoActivity.this);
		initViews();
		// The restore runs before setListeners, so no listener fires while the backgrounds are
		// being reset.
		if (CommonUtils.isReloading) { //将记录在静态变量中的答案加载上去
			updateOptionBackgrounds();
		}
		setListeners();
		super.onCreate(savedInstanceState);
	}
	
	/* ---- 根据全局变量重设背景 ---- */
	private void updateOptionBackgrounds() {
		// The four checks are independent ifs; a value that is neither 是 nor 否 leaves that pair
		// with its layout defaults.
		if (CommonUtils.searchKeyword.equals("是")) { //是
			bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
			bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo);
			
			checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
			
			// The follow-up question, its answer label and options 3 and 4 appear only with a 是
			// first answer.
			questionView.setVisibility(View.VISIBLE);
			answerView.setVisibility(View.VISIBLE);
			bgLayout3.setVisibility(View.VISIBLE);
			bgLayout4.setVisibility(View.VISIBLE);
			
			CommonUtils.searchKeyword = "是";
		}
		if (CommonUtils.searchKeyword.equals("否")) { //否
			bgLayout1.setBackgroundResource(R.drawable.judgeanswer_bgone);
			bgLayout2.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
			
			checkmark1.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
			checkmark2.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			
			// Hiding the follow-up does not clear caseId, so a stored follow-up answer is still
			// restored below and sets hasAnswered.
			questionView.setVisibility(View.GONE);
			answerView.setVisibility(View.GONE);
			bgLayout3.setVisibility(View.GONE);
			bgLayout4.setVisibility(View.GONE);
			
			CommonUtils.searchKeyword = "否";
		}
		// For the follow-up pair, the selected option likewise gets the _hui background and the
		// kuang_lan box.
		if (CommonUtils.caseId.equals("是")) { //是
			hasAnswered = true;
			bgLayout3.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
			bgLayout4.setBackgroundResource(R.drawable.judgeanswer_bgtwo);
			
			checkmark3.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			checkmark4.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
			
			CommonUtils.caseId = "是";
		}
		if (CommonUtils.caseId.equals("否")) { //否
			hasAnswered = true;
			bgLayout3.setBackgroundResource(R.drawable.judgeanswer_bgone);
			bgLayout4.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
			
			checkmark3.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
			checkmark4.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
			
			CommonUtils.caseId = "否";
		}
	}

	/* ---- 初始化控件 ---- */
	private void initViews() {
		questionView = (TextView) findViewById(R.id.tv_timu);
		answerView = (TextView) findViewById(R.id.tv_daan);
		
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText("自我评估");
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawableBack = JudgeAnswerTwoActivity.this.getResources().getDrawable(
				R.drawable.back);
		drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(),
				drawableBack.getMinimumHeight());
		backButton.setVisibility(View.VISIBLE);
		
		nextButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		nextButton.setText("下一题");
		// Clears the compound drawables, so the button shows only 下一题.
		nextButton.setCompoundDrawables(null, null, null, null);
		nextButton.setVisibility(View.VISIBLE);

		bgLayout1 = (RelativeLayout) findViewById(R.id.relayout_bg1);
		bgLayout2 = (RelativeLayout) findViewById(R.id.relayout_bg2);
		bgLayout3 = (RelativeLayout) findViewById(R.id.relayout_bg3);
		bgLayout4 = (RelativeLayout) findViewById(R.id.relayout_bg4);

		checkmark1 = (ImageView) findViewById(R.id.gougou1);
		checkmark2 = (ImageView) findViewById(R.id.gougou2);
		checkmark3 = (ImageView) findViewById(R.id.gougou3);
		checkmark4 = (ImageView) findViewById(R.id.gougou4);

	}

	/* ---- 委托各种监听 ---- */
	private void setListeners() {
		backButton.setOnClickListener(new JudgeAnswerTwoBackClickListener(this));
		nextButton.setOnClickListener(new JudgeAnswerTwoNextClickListener(this));
		
		bgLayout1.setOnClickListener(new JudgeAnswerTwoYesClickListener(this));
		
		bgLayout2.setOnClickListener(new JudgeAnswerTwoNoClickListener(this));
		
		// Options 3 and 4 have their own listeners, separate from those of the first question.
		bgLayout3.setOnClickListener(new JudgeAnswerTwoZhenfanYesClickListener(this));
		
		bgLayout4.setOnClickListener(new JudgeAnswerTwoZhenfanNoClickListener(this));
		
	}
}
