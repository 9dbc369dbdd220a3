/*
 * Adapter that renders each option of one form question as a row with a title and a check box, and
 * checks the row whose name equals the stored answer value. When a question is given, each row's
 * title view carries the question's title, unit, max, min, type and required flag as tags. The row
 * itself carries the question id, so later code can read all of these back from the views. For an
 * answered question, the adapter also registers a title view in the activity's viewsByKey map
 * under the field id.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;

import java.util.List;

class HealthQuestionAdapter extends BaseAdapter {
    final CaseHistoryThreeInfoAddActivity activity;
    List items;
    FieldValue answer;
    FormField question;

    public HealthQuestionAdapter(CaseHistoryThreeInfoAddActivity activity, List items, FieldValue answer, FormField question) {
        super();
        this.activity = activity;
        this.items = items;
        this.answer = answer;
        this.question = question;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return ((long) position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutView = this.activity.layoutInflater.inflate(R.layout.health_wenti, null);
        RelativeLayout rl = (RelativeLayout) layoutView.findViewById(R.id.health_rl);
        TextView tv = (TextView) layoutView.findViewById(R.id.health_wenti_title);
        if(this.question != null) {
            tv.setTag(R.id.tag_title, this.question.getTitle());
            tv.setTag(R.id.tag_unit, this.question.getUnit());
            tv.setTag(R.id.control_max, this.question.getMax());
            tv.setTag(R.id.control_min, this.question.getMin());
            tv.setTag(R.id.et_text_type, this.question.getType());
            tv.setTag(R.id.et_text_is_required, this.question.getRequired());
            layoutView.setTag(this.question.getId());
        }

        CheckBox isChecked = (CheckBox) layoutView.findViewById(R.id.health_wenti_im);
        // Reset here and again before the answer check, so every row starts unchecked.
        isChecked.setChecked(false);
        // Only the first row built for a matching question is stored; later rows leave the
        // existing entry in place.
        if(this.answer != null && this.question != null && this.answer.getFieldId().equals(this.question.getId())) {
            if((this.activity.viewsByKey.get(this.answer.getFieldId())) == null) {
                this.activity.viewsByKey.put(this.answer.getFieldId(), tv);
            }
        }
        isChecked.setBackgroundResource(R.drawable.judgeanswer_kuang_hui);
        tv.setText(((FormItem) this.items.get(position)).getName());
        isChecked.setChecked(false);
        // Matched by exact option name, and a null answer leaves every row unchecked.
        if(this.answer != null && this.answer.getValue().equals(((FormItem) this.items.get(position)).getName())) {
            isChecked.setChecked(true);

        }
        return layoutView;
    }
}
