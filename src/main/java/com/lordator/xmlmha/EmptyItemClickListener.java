/*
 * Item click listener whose onItemClick does nothing, so setting it on a list accepts item clicks
 * without any effect.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final CaseHistryFourAddTreatActivity activity;

    EmptyItemClickListener(CaseHistryFourAddTreatActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
