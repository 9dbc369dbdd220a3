/*
 * Main-thread dispatcher for the loading screen's messages. Codes 1000 and 1001 open the login or
 * guide screen. Code 1 runs the first-launch check. Code 1002 offers an update dialog, using the
 * texts that VersionCheckTask stores on the activity.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CustomDialog;

class LoadingInfoHandler extends Handler {

	LoadingInfoHandler(LoadingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.openLogin();
			break;
		case 1001:
			activity.openGuide();
			break;
		case 1:
			// Drops any other queued code-1 messages so the first-launch check runs only once.
			activity.messageHandler.removeMessages(1);
			activity.checkFirstLaunch();
			break;
		case 1002:
			// The dialog is shown only when both the version text and the url are non-null and
			// non-empty.
			if (activity.tempTextSecond != null
					&& activity.tempTextFirst != null &&!""
					.equals(activity.tempTextSecond)
					 &&!""
					.equals(activity.tempTextFirst)) {
				CustomDialog dialog = new CustomDialog("有新版本"
						+ activity.tempTextSecond + "可供更新",
						activity.getApplicationContext(), activity
								.getResources().getString(R.string.zuixinbanben), 0,
						activity, "banbengengxin", null, activity.tempTextFirst,
						null);
				dialog.showDialog();
			}
			break;
		}
		super.handleMessage(msg);
	}

	final LoadingInfoActivity activity;
}
