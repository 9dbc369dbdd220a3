/*
 * On finger-down, closes the current dialog and shows the load_data loading dialog, then asks the
 * activity to load the user status. It consumes every touch event.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class HomeLoadTouchListener implements View.OnTouchListener {

	final HomeActivity activity;

	HomeLoadTouchListener(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			CommonUtils.closeDialog2();
			CommonUtils.showLoadingDialog(activity, R.string.load_data,
					false);
			// This flag lets message 49 in HomeMessageHandler call closeDialog2 once loading
			// succeeds.
			activity.loadingRequested = true;
			activity.loadUserStatus();
			return true;
		}

		return true;
	}

}
