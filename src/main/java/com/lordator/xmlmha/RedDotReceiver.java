/*
 * Hides the home activity's fiveBadge when the broadcast carries a true "clear" extra and shows it
 * otherwise, including when the extra is absent.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class RedDotReceiver extends BroadcastReceiver {

	final HomeActivity activity;

	RedDotReceiver(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("clear", false)) {

			activity.fiveBadge.setVisibility(View.INVISIBLE);
		} else {
			activity.fiveBadge.setVisibility(View.VISIBLE);

		}

	}

}
