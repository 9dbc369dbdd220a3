/*
 * Watches mobile data connection changes. When data is disconnected, it tags the given view with
 * book_download_state 1, and any other state leaves the tag unchanged.
 */
package com.lordator.xmlmha;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

class DataConnectionListener extends PhoneStateListener {
	final HealthTipsActivity activity;
	private final View view;

	DataConnectionListener(HealthTipsActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			view.setTag(R.id.book_download_state, 1);
			break;
		default:
			break;
		}
	}
}
