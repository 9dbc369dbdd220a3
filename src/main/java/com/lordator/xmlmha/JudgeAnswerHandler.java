/*
 * Closes the owner's loading dialog for any message it handles; the message code and contents are
 * ignored.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;

class JudgeAnswerHandler extends Handler {
	final JudgeAnswerActivity owner;

	JudgeAnswerHandler(JudgeAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissDialog(owner);
	}

}
