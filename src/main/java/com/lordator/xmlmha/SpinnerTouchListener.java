/*
 * Touch listener that opens a CustomDialog listing the values and title stored in the touched
 * view's tags, with textView passed as the field the dialog writes to. A non-empty map is passed
 * to the dialog, and the boolean flag is true only for type "checkbox". An empty map passes null
 * with the flag false.
 */
package com.lordator.xmlmha;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.xmlmha.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;

class SpinnerTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;
	SpinnerTouchListener(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, final IdentityHashMap map,
			final String type, final TextView textView) {
		activity = caseHistoryThreeInfoAddActivity;
		this.type = type;
		this.map = map;
		this.textView = textView;
	}

	private final IdentityHashMap map;

	private final String type;

	private final TextView textView;

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Values and title come from the tags rather than the constructor, so one listener class
		// can serve any view tagged with tag_spinner_select and tag_spinner_title.
		final List values = (List) v.getTag(R.id.tag_spinner_select);
		final String title = (String) v.getTag(R.id.tag_spinner_title);

		if (map.size() > 0)
			if (type.equals("checkbox"))
				new CustomDialog(values, textView, activity, title, map, null,
						true, activity.previousAnswers).showDialog();
			else
				new CustomDialog(values, textView, activity, title, map, null,
						false, activity.previousAnswers).showDialog();
		else
			new CustomDialog(values, textView, activity, title, null, null,
					false, activity.previousAnswers).showDialog();

		// Returning false leaves the touch unconsumed.
		return false;
	}
}
