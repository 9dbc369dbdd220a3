/*
 * When clicked, opens OwnJudgeActivity and finishes the score result screen, so Back does not
 * return to that screen.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class JudgeScoreResultClickListener implements View.OnClickListener {
	JudgeScoreResultClickListener(JudgeScoreResultActivity scoreResutlActivity) {
		activity = scoreResutlActivity;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, OwnJudgeActivity.class);
		activity.startActivity(intent);
		activity.finish();
		
	}
	final JudgeScoreResultActivity activity;
}
