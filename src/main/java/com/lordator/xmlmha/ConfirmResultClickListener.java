/*
 * Click handler that returns the chosen drug name to the caller under the extra "add" and then
 * finishes the activity.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmResultClickListener implements View.OnClickListener {
    final CaseHistryFourAddTreatActivity activity;

    ConfirmResultClickListener(CaseHistryFourAddTreatActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent data = new Intent();
        // A selectedPosition of -1 means no row is chosen, so an empty string is sent instead of
        // indexing into drugList.
        if(CaseHistryFourAddTreatActivity.selectedPosition == -1) {
            data.putExtra("add", "");
        } else {
            data.putExtra("add", ((String) this.activity.drugList.get(CaseHistryFourAddTreatActivity.selectedPosition)));
        }

        // An empty choice is still returned as OK.
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
