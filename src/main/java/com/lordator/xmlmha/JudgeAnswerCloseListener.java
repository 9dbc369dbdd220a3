/*
 * Closes the judge answer screen when its view is clicked, without setting any result.
 */
package com.lordator.xmlmha;

import android.view.View;

class JudgeAnswerCloseListener implements View.OnClickListener {
	final JudgeAnswerActivity owner;

	JudgeAnswerCloseListener(JudgeAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		this.owner.finish();
	}
}
