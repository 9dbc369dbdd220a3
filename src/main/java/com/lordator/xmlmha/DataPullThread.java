/*
 * A background thread that re-parses the locally saved XML through the home activity. When that
 * returns "true" it broadcasts the pull-success action, and it then dismisses the loading dialog.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;

import com.lordator.xmlmha.util.CommonUtils;

class DataPullThread extends Thread {

	final HomeActivity activity;
	
	DataPullThread(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		String result = activity.readSavedXml("false");
		// 解析xml
		if ("true".equals(result)) {
			Intent intent = new Intent("com.aishist.pull.data.success");
			activity.sendBroadcast(intent);
		}

		CommonUtils.dismissDialog((Context) activity);
	}

}
