/*
 * Turns home-screen broadcasts into work on the activity's UI handler. Pull-success broadcasts are
 * counted in activity.retryCount, and only the second one refreshes the screen: it sends handler
 * message 1, dismisses the dialog, clears the case views and, on tab 0, shows the loading popup.
 * The counter is then reset. Line-chart broadcasts map to handler messages 2 and 1.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.xmlmha.util.CommonUtils;

class HomeDataReceiver extends BroadcastReceiver {

	final HomeActivity activity;

	HomeDataReceiver(HomeActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("ClearNotificationCast", "Clear All Notification");
		if (action.equals("com.aishist.pull.data.success")) {
			activity.retryCount++;
			if (activity.retryCount == 2) {
				activity.uiHandler.sendEmptyMessage(1);
				BaseActivity.canShowHttpError = true;

				CommonUtils.dismissDialog((Context) activity);

				activity.clearCaseViews();
				
				if (activity.tabHost.getCurrentTab() == 0) {
					activity. showLoadingPopup();
				}
				activity.retryCount = 0;
			}

		}

		if (action.equals("line_chart_data_load_success")) {
			activity.uiHandler.sendEmptyMessage(2);

		} else if (action.equals("check_line_chart_add_data_success")) {
			activity.uiHandler.sendEmptyMessage(1);
		}

	}
}
