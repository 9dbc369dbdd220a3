/*
 * Shows the results of a JudgeContentDetailActivity, each a FieldValue, as a numbered title
 * followed by its answer text. The count and the rows are read from the activity's results list on
 * every call, so they always follow that list. Answers are comma-separated entries, each
 * optionally followed by "^" and extra text. Only the part of each entry before its first "^" is
 * displayed.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.model.FieldValue;

class JudgeContentAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public JudgeContentAdapter(final JudgeContentDetailActivity context,
			Context context2) {
		this.judgeContentActivity = context;
		this.inflater = (LayoutInflater) context2
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The count is read live from the activity's list instead of being kept in the adapter.
		return judgeContentActivity.results.size();
	}

	@Override
	public Object getItem(int position) {

		return judgeContentActivity.results.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JudgeResultViewHolder mHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.judge_result_item, null);
			mHolder = new JudgeResultViewHolder();
			mHolder.titleView = ((TextView) (convertView
					.findViewById(R.id.result_title)));
			mHolder.answerView = ((TextView) (convertView
					.findViewById(R.id.answer_text)));
			convertView.setTag(mHolder);
		} else {
			mHolder = ((JudgeResultViewHolder) convertView.getTag());
		}
		FieldValue result = (FieldValue) judgeContentActivity.results
				.get(position);
		// The name's first four characters are dropped and the row is numbered from 1. For
		// example, position 0 with name "abcdXYZ" shows "1.XYZ".
		String title = result.getName().substring(4);
		mHolder.titleView.setText(new StringBuilder(String.valueOf(position+1))
				.append(".").append(title).toString());
		final String answer = result.getValue();
		final String[] split = answer.split(",");
		// For several entries, "A^1,B^2" builds "A,B," and the final comma is cut, giving "A,B".
		if (split.length > 1) {
			int lenth = split.length;
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < lenth; i++) {
				builder.append(
						new StringBuilder(String.valueOf(split[i].split("\\^")[0]))
								.append(",").toString());
			}
			final String replaceAnswer = builder.toString();
			mHolder.answerView.setText(replaceAnswer.substring(0,
					replaceAnswer.length() - 1));
		} else {
			// For a single entry, "A^1" shows "A", and an answer with no "^" is shown whole.
			String[] spliter = answer.split("\\^");
			mHolder.answerView.setText(spliter[0]);

		}
		return convertView;
	}

	final JudgeContentDetailActivity judgeContentActivity;
}
