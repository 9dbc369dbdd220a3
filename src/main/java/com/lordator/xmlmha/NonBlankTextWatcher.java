/*
 * Text watcher that sends message 4 to the add screen's handler, which recomputes the derived
 * field in its case 4. It fires after any change that leaves its EditText with at least one
 * non-whitespace character. Blank or space-only text sends nothing, and only afterTextChanged
 * acts.
 */
package com.lordator.xmlmha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class NonBlankTextWatcher implements TextWatcher {
	final CaseHistoryThreeInfoAddActivity activity;
	NonBlankTextWatcher(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final EditText editText) {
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
