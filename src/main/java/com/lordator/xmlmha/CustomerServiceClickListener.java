/*
 * Opens the dialer prefilled with the number in the R.string.tel resource, whichever view was
 * clicked; ACTION_DIAL only shows the number and does not place the call.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打客服电话
 */
class CustomerServiceClickListener implements View.OnClickListener {
	final OwnToJoinToActivity activity;

	CustomerServiceClickListener(OwnToJoinToActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("tel:" + activity.getResources().getString(R.string.tel));
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
