/*
 * Dialog callback that starts SynServiceDataToServer when the dialog opens, but only if
 * HttpUtil.checkNetworkAndToast returns true. Closing the dialog does nothing.
 */
package com.lordator.xmlmha;

import android.content.Intent;

import com.lordator.xmlmha.service.SynServiceDataToServer;
import com.lordator.xmlmha.util.CloseDialogListener;
import com.lordator.xmlmha.util.HttpUtil;

class HomeSyncCallback implements CloseDialogListener {

	final HomeActivity activity;
	
	HomeSyncCallback(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSystemDialogOpened() {
		if (!HttpUtil.checkNetworkAndToast(activity)) {
			return;
		}

		Intent intent = new Intent(activity, SynServiceDataToServer.class);
		activity.startService(intent);
	}

	@Override
	public void onSystemDialogClosed() {

	}

}
