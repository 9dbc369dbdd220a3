/*
 * Builds one time-option row on demand and caches the row and the views found in it, so repeated
 * calls return the same objects. Each view getter calls getItemView itself, so the getters can be
 * called in any order.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class RemindAddTimeViewHolder {
    final RemindAddTimeAdapter adapter; // 包含此内部类的外部对象

    private View itemView;
    private RadioButton radioButton;
    private TextView textView;

    RemindAddTimeViewHolder(final RemindAddTimeAdapter adapter) {
        this.adapter = adapter;
    }

    public View getItemView() {
        if (null == itemView) {
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied against the list.
            itemView = adapter.inflater.inflate(R.layout.remind_add_time_item, null);
        }
        return itemView;
    }

    public RadioButton getRadioButton() {
        if (null == radioButton) {
            final View view = getItemView();
            radioButton = (RadioButton) view.findViewById(R.id.rb_timegougou);
        }
        return radioButton;
    }

    public TextView getTextView() {
        if (null == textView) {
            final View view = getItemView();
            textView = (TextView) view.findViewById(R.id.remind_add_time_item_tv);

        }
        return textView;
    }
}
