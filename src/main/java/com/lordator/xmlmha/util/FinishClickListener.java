/*
 * Click handler for the title bar back button: it finishes the activity and then applies the exit
 * slide, the order overridePendingTransition requires.
 */
package com.lordator.xmlmha.util;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	private final Activity activity;
	
	FinishClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) 
	{
		activity.finish();
		CommonUtils.exitActivity(activity);
	}
}
