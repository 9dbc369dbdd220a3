/*
 * Click listener that finishes the given activity and then calls exitActivity with the base
 * activity. The two references may be different objects.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class FinishActivityClickListener implements View.OnClickListener {
	final BaseActivity baseActivity;

	FinishActivityClickListener(final BaseActivity baseActivity, final Activity activity) {
		this.baseActivity = baseActivity;
		this.activity = activity;
	}

	private final Activity activity;

	@Override
	public void onClick(final View v) {
		activity.finish();
		CommonUtils.exitActivity(baseActivity);
	}
}
