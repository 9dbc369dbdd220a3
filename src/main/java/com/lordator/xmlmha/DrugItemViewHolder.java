/*
 * Lazily inflates one drug row from treat_yao_item and looks up its radio button and title inside
 * it. Each view is cached on first access, so later getter calls return the same instances.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

class DrugItemViewHolder {
    final DrugListAdapter adapter;
    private RadioButton radioButton;
    private View rootView;
    private TextView titleView;

    DrugItemViewHolder(DrugListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public View getRootView() {
        if(this.rootView == null) {
            // Uses the adapter's inflater and inflates the row with no parent.
            this.rootView = this.adapter.inflater.inflate(R.layout.treat_yao_item, null);
        }

        return this.rootView;
    }

    public RadioButton getRadioButton() {
        if(this.radioButton == null) {
            this.radioButton = (RadioButton) this.getRootView().findViewById(R.id.treat_rb_gougou);
            // The radio cannot toggle on its own. Its checked state is set only in getView, from
            // the shared selection.
            this.radioButton.setClickable(false);
        }

        return this.radioButton;
    }

    public TextView getTitleView() {
        if(this.titleView == null) {
            this.titleView = (TextView) this.getRootView().findViewById(R.id.tv_treat_item);
        }

        return this.titleView;
    }
}
