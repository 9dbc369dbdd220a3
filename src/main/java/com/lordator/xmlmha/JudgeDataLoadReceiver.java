/*
 * On each broadcast it receives, builds the owner's question views and then sends empty message 11
 * to the owner's uiHandler.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class JudgeDataLoadReceiver extends BroadcastReceiver {
	final JudgeAnswerActivity owner;

	JudgeDataLoadReceiver(JudgeAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.buildQuestionViews();
		this.owner.uiHandler.sendEmptyMessage(11);
	}

}
