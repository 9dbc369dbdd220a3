/*
 * Handles, on the main thread, the messages that MailInfoActivity's worker threads send. Every
 * code handled here closes the shared progress dialog.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class MailInfoHandler extends Handler {

	MailInfoHandler(MailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 39:
			// Code 39 appends the loaded options, builds their views and reveals the
			// do-it-yourself section.
			activity.itemList.addAll(CommonUtils.messageList);
			activity.addItemViews();
			activity.findViewById(R.id.mail_do_by_oneselft).setVisibility(
					View.VISIBLE);
			CommonUtils.closeDialog2();
			break;
		case 41:
			// After an upload, state 1 reveals the item's image icon. Any other state goes on to
			// commit the express form.
			if (activity.state == 1) {
				if (activity.hintView != null)
					activity.hintView.setVisibility(View.VISIBLE);
			} else
				activity.commitExpressCode();
			CommonUtils.closeDialog2();

			break;
		case 51:
			// Code 51 marks a successful commit: it sets RESULT_OK and closes the screen.
			CommonUtils.isFinishing = true;
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			CommonUtils.closeDialog2();
			break;
		case 40:
		case 52:
			// Codes 40 and 52 show a toast only when obj holds non-empty text.
			if (msg.obj != null && !"".equals(msg.obj))
				CommonUtils.showToast(activity, (String) msg.obj);
			CommonUtils.closeDialog2();
			break;
		case 48:
			CommonUtils.showToast(activity, "上传图片失败！");
			CommonUtils.closeDialog2();
			break;
		}
	}

	final MailInfoActivity activity;
}
