/*
 * Item-click listener for the time list that does nothing; taps are handled by the listeners the
 * adapter sets on each row view and its radio button.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;

class RemindAddTimeItemClickListener implements AdapterView.OnItemClickListener {
	final RemindAddTimeActivity activity;
	RemindAddTimeItemClickListener(final RemindAddTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
							final long id) {
		// 无动作
	}
}
