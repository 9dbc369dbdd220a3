/*
 * Shows one question's answer options as checkbox rows for JudgeAnswerActivity. The checked array,
 * sized from the answer list at construction, holds the selection by position. getView copies that
 * selection onto each row's checkbox and tags the checkbox with the option's integral and a type
 * code. Rows are recycled through an AnswerViewHolder stored as the view's tag.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.xmlmha.model.AnswerOption;

import java.util.List;

class JudgeAnswerAdapter extends BaseAdapter {
	final JudgeAnswerActivity owner;
	Context context;
	LayoutInflater inflater = null;
	List answers;
	String type;
	// Which options are chosen, by position; rows are reused while scrolling, so the choice is
	// kept here and not in the row's checkbox.
	boolean[] checked;

	public JudgeAnswerAdapter(JudgeAnswerActivity owner, Context context,
			List answers, String type) {
		this.owner = owner;
		this.context = context;

		inflater = LayoutInflater.from(owner);
		this.answers = answers;
		this.type = type;
		// The array is sized once, so the answers list must not change length after construction;
		// a position past the old size would be out of bounds.
		checked = new boolean[answers.size()];

	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int id) {
		return (long) id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder mHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.answer__item, null);
			mHolder = new AnswerViewHolder();
			mHolder.content = (TextView) convertView
					.findViewById(R.id.txt_content);
			mHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			convertView.setTag(mHolder);
		} else {
			mHolder = (AnswerViewHolder) convertView.getTag();
		}

		mHolder.content
				.setText(((AnswerOption) answers.get(position)).getAnswerText());
		mHolder.checkBox.setChecked(checked[position]);
		// The integral is also kept on the checkbox; scores are read from answers and checked.
		mHolder.checkBox.setTag(R.id.integrals, ((AnswerOption) answers
				.get(position)).getIntegral());

		// Type code 1 marks the 单选 type; any other type, including null, gets 2.
		if ("单选".equals(type)) {
			mHolder.checkBox.setTag(R.id.check_box_type, 1);
		} else {

			mHolder.checkBox.setTag(R.id.check_box_type, 2);
		}

		return convertView;
	}
}
