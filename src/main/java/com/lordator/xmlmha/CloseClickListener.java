/*
 * Click handler that finishes the treatment-add activity without calling setResult, so the caller
 * gets the default canceled result.
 */
package com.lordator.xmlmha;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CaseHistryFourAddTreatActivity activity;

    CloseClickListener(CaseHistryFourAddTreatActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
