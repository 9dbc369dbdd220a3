package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;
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
		JudgeAnswerAdapter adapter = (JudgeAnswerAdapter) listView.getAdapter();
		if ("单选".equals(checkType)) {
			// The choice is read from the adapter, so an option scrolled out of view is cleared too.
			int count = adapter.checked.length;
			for (int i = 0; i < count; i++) {
				if (adapter.checked[i]) {
					// sumScore holds only the questions before the shown one, so nothing is
					// taken from it here.
					adapter.checked[i] = false;
					break;
				}
			}
		}

		adapter.checked[position] = !adapter.checked[position];
		adapter.notifyDataSetChanged();

	}

}
