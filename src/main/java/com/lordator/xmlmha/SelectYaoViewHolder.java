/*
 * Builds one drug row lazily. The first getter call inflates select_yao_item through the adapter's
 * inflater, and later calls reuse that view to find the radio button and name text. The adapter
 * makes a new holder on each getView call, so no views carry over between rows.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class SelectYaoViewHolder {
    private View rootView;
    private TextView nameView;
    private RadioButton checkBox;

    final com.lordator.xmlmha.SelectYaoAdapter adapter;

    SelectYaoViewHolder(com.lordator.xmlmha.SelectYaoAdapter adapter) {
        this.adapter = adapter;
    }

    public View getRootView() {
        if (rootView == null) {
            rootView = adapter.inflater.inflate(R.layout.select_yao_item, null);
        }
        return rootView;
    }

    public RadioButton getCheckBox() {
        if (checkBox == null) {
            checkBox = (RadioButton) getRootView().findViewById(R.id.rb_gougou);
        }
        return checkBox;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) getRootView().findViewById(R.id.tv_select_item);
        }
        return nameView;
    }
}
