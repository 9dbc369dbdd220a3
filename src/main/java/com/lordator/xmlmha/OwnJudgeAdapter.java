/*
 * List adapter that shows OwnJudgeActivity's judges list, one judge_item row per CaseRecord with
 * its date, content and score. Count and items are read live from the activity's list, so the
 * adapter must be notified after that list changes. Rows are recycled through a ViewHolder2 stored
 * as the view's tag.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseRecord;

class OwnJudgeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    CaseRecord currentItem;
    final OwnJudgeActivity ownerActivity;

    public OwnJudgeAdapter(OwnJudgeActivity ownerActivity, Context context) {
        this.ownerActivity = ownerActivity;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount() {
        return this.ownerActivity.judges.size();
    }

    public Object getItem(int position) {
        return this.ownerActivity.judges.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View   view = null;
        ViewHolder2 holder;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.judge_item, null);
            holder = new ViewHolder2();
            holder.date = ((TextView) view.findViewById(R.id.tv_date));
            holder.content = ((TextView) view.findViewById(R.id.judge_date));
            holder.score = ((TextView) view.findViewById(R.id.tv_score));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder2) view.getTag();
        }
        // currentItem is a field reused across calls, and it keeps the record of the last row
        // bound.
        currentItem = this.ownerActivity.judges.get(position);

        holder.date.setText(currentItem.getDate());
        // Content and score are written only when content is non-null; otherwise those views keep
        // their current text. A score of 85 shows as 85分.
        if (currentItem != null && currentItem.getContent() != null) {
            holder.content.setText(currentItem.getContent());
            holder.score.setText(currentItem.getScore() + "分");
        }
        return view;
    }
}
