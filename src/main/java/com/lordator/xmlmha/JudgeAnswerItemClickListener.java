package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

/**
 * Item click for an answer list; in single-choice mode it clears the previous choice first.
 */
class JudgeAnswerItemClickListener implements AdapterView.OnItemClickListener {
	private final String checkType;
	private final ListView listView;
	final JudgeAnswerActivity owner;

	JudgeAnswerItemClickListener(JudgeAnswerActivity owner, String checkType,
			ListView listView) {
		this.owner = owner;
		this.checkType = checkType;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if ("单选".equals(checkType)) {
			// Only visible child rows are scanned, so a checked row scrolled out of view is not
			// cleared.
			int count = listView.getChildCount();
			for (int i = 0; i < count; i++) {
				CheckBox checkBox = (CheckBox) listView.getChildAt(i)
						.findViewById(R.id.checkbox);
				if (checkBox.isChecked()) {
					int integrals = (Integer) checkBox
							.getTag(R.id.integrals);
					// Removes the old choice's integral from sumScore before toggling the new one.
					owner.sumScore -= integrals;
					checkBox.setChecked(false);
					break;
				}
			}
		}

		CheckBox checkBox = (CheckBox) arg1.findViewById(R.id.checkbox);
		checkBox.toggle();

	}

}
