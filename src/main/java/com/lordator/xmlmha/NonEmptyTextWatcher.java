/*
 * Only afterTextChanged acts: when its EditText holds any character other than whitespace, it asks
 * the add screen's handler for message 4, the recalculation case. Empty text, or text of only
 * spaces, sends no message at all.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class NonEmptyTextWatcher implements TextWatcher {
	final CaseHistoryThreeInfoAddActivity activity;
	NonEmptyTextWatcher(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final EditText editText) {
		activity = caseHistoryThreeInfoAddActivity;
		this.editText = editText;
	}

	private final EditText editText;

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
		if (editText.getText() != null && !"".equals(editText.getText())
				&& editText.getText().toString().trim().length() > 0)
			activity.handler.sendEmptyMessage(4);
	}
}
