/*
 * Closes the first judge question screen on click; nothing is saved or returned first.
 */
package com.lordator.xmlmha;

import android.view.View;

class JudgeAnswerOneCloseListener implements View.OnClickListener {
	final JudgeAnswerOneActivity owner;

	JudgeAnswerOneCloseListener(JudgeAnswerOneActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		this.owner.finish();
	}
}
