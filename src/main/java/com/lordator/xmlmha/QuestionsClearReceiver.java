/*
 * On any broadcast it receives, empties the activity's questionItems and sends refreshWhat to the
 * activity's handler. It reuses the shared activity.message field, which SubmitQuestionTask also
 * overwrites.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class QuestionsClearReceiver extends BroadcastReceiver {

	final QuestionsActivity activity;

	QuestionsClearReceiver(QuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		activity.questionItems.clear();
		activity.message = new Message();
		activity.message.what = activity.refreshWhat;
		activity.handler.sendMessage(activity.message);
	}

}
