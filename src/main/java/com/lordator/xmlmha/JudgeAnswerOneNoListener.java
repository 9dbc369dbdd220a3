/*
 * Records a pick of the second option. It sets answered, swaps both options' background and box
 * drawables to show the choice, and stores "否" in the shared CommonUtils.serverUrl. It then opens
 * JudgeAnswerTwoActivity at once, without waiting for the next button.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerOneNoListener implements View.OnClickListener {
	final JudgeAnswerOneActivity owner;

	JudgeAnswerOneNoListener(JudgeAnswerOneActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.answered = true;
		this.owner.optionTwoLayout
				.setBackgroundResource(R.drawable.judgeanswer_bgtwo_hui);
		this.owner.optionOneLayout
				.setBackgroundResource(R.drawable.judgeanswer_bgone);

		this.owner.checkTwoImage
				.setBackgroundResource(R.drawable.judgeanswer_kuang_lan);
		this.owner.checkOneImage
				.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);

		CommonUtils.serverUrl = "否";

		Intent in = new Intent(this.owner, JudgeAnswerTwoActivity.class);
		this.owner.startActivity(in);
	}

}
