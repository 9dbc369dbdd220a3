/*
 * Row click handler for the drug list that records its fixed row position as the shared static
 * selection and redraws the list.
 */
package com.lordator.xmlmha;

import android.view.View;

class DrugItemClickListener implements View.OnClickListener {
    private final int position;
    final DrugListAdapter adapter;

    DrugItemClickListener(DrugListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // getView compares each row with this value, so the redraw moves the radio check to this
        // row.
        CaseHistryFourAddTreatActivity.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
