/*
 * Dialog button listener that takes no action when clicked, so no reminder is changed.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class RemindYaoCancelListener implements DialogInterface.OnClickListener {
	final RemindYaoActivity activity; // 包含此内部类的外部对象

	RemindYaoCancelListener(final RemindYaoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// 无动作
	}
}
