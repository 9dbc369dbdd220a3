/*
 * Records a pick of the first option. It sets answered, switches both options' background and box
 * drawables to show the choice, and stores "是" in the shared CommonUtils.serverUrl. It then opens
 * JudgeAnswerOneShouJiaoActivity, whereas the second option leads to JudgeAnswerTwoActivity.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerOneYesListener implements View.OnClickListener {
	final JudgeAnswerOneActivity owner;

	JudgeAnswerOneYesListener(JudgeAnswerOneActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.answered = true;
		this.owner.optionOneLayout
				.setBackgroundResource(R.drawable.judgeanswer_bgone_hui);
		this.owner.optionTwoLayout
				.setBackgroundResource(R.drawable.judgeanswer_bgtwo);

		this.owner.checkOneImage
				.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
		this.owner.checkTwoImage
				.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);

		CommonUtils.serverUrl = "是";

		Intent in = new Intent(this.owner, JudgeAnswerOneShouJiaoActivity.class);
		this.owner.startActivity(in);
	}

}
