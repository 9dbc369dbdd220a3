/*
 * Resubmits a message when its warning mark is tapped, taking the message from the view's tag and
 * setting skipLoading to suppress the loading dialog. A SubmitQuestionTask runs only if the
 * network check passes.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.util.HttpUtil;

class QuestionMarkClickListener implements View.OnClickListener {

	final QuestionsAdapter adapter;

	QuestionMarkClickListener(QuestionsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		QaMessage message = null;
		/* 向服务器发送信息 */
		message = (QaMessage) v.getTag();
		adapter.activity.setSending(true);
		QuestionsActivity.skipLoading = true;
		if (HttpUtil.checkNetworkAndToast(adapter.activity)) {
			new SubmitQuestionTask(adapter.activity)
					.execute(new QaMessage[] {
					message
			});
		}
	}

}
