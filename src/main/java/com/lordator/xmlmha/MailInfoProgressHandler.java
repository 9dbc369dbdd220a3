/*
 * Handles results from MailInfoProgressLoadThread on the handler's own thread. Message 35 means
 * resultList is ready, and 36 means loading failed, with an optional text to show.
 */
package com.lordator.xmlmha;

import android.os.Handler;
import android.os.Message;

import com.lordator.xmlmha.util.CommonUtils;

class MailInfoProgressHandler extends Handler {
	final MailInfoProgressActivity activity;

	MailInfoProgressHandler(MailInfoProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 35:
			activity.page++;
			// Only the 35 that brings page to exactly 2 closes the dialog and merges resultList
			// into infoList. It refreshes an existing adapter, or builds the list the first time.
			if (activity.page == 2) {
				CommonUtils.closeDialog2();
				activity.infoList.addAll(activity.resultList);
				if (activity.listView != null && activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
				else
					activity.initList();
			}
			break;

		case 36:
			if (msg.obj != null && !"".equals(msg.obj))
				CommonUtils.showToast(activity, (String) msg.obj);
			CommonUtils.closeDialog2();
			break;
		}

	}
}
