/*
 * Pairs one TextView with the CaseHistoryActivity that made it, as a plain holder with no
 * behaviour.
 */
package com.lordator.xmlmha;

import android.widget.TextView;

public class CaseHistoryHolder {
	final CaseHistoryActivity activity;

	public CaseHistoryHolder(CaseHistoryActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	public TextView textView;
}
