/*
 * Text watcher that sends message 4 to the add screen's handler after every change, even when the
 * text becomes empty. Unlike the non-blank watchers, it does not check the text first.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;

class RecalculateTextWatcher implements TextWatcher {
	final CaseHistoryThreeInfoAddActivity activity;
	RecalculateTextWatcher(final CaseHistoryThreeInfoAddActivity	caseHistoryThreeInfoAddActivity) {
		this.activity = caseHistoryThreeInfoAddActivity;
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		activity.handler.sendEmptyMessage(4);
	}
}
