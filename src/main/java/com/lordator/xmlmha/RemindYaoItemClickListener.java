/*
 * Item-click listener for the reminder list that does nothing; row taps are handled by the
 * RemindYaoItemClickListener2 that RemindYaoAdapter sets on each row view.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;

class RemindYaoItemClickListener implements AdapterView.OnItemClickListener {
	final RemindYaoActivity activity;

	RemindYaoItemClickListener(final RemindYaoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
							final int position, final long id) {
		// 无动作
	}
}
