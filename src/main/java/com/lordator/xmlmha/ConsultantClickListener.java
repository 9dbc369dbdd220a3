/*
 * Opens the dialer prefilled with the clicked view's own text as the number, using an ACTION_DIAL
 * intent started from OwnToJoinToActivity; onClick casts the view, so it must be a TextView.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * 拨打顾问电话（点击的号码）
 */
class ConsultantClickListener implements View.OnClickListener {
	final OwnToJoinToActivity activity;

	ConsultantClickListener(OwnToJoinToActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("tel:" + ((TextView) v).getText());
		activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
