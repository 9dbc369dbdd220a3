/*
 * Click handler that opens CaseHistryFourAddTreatActivity for a result. The add screen receives
 * the reply under request code 8.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class OpenTreatClickListener implements View.OnClickListener{

    final CaseHistoryFourAddActivity activity;
    
    OpenTreatClickListener(CaseHistoryFourAddActivity activity){
        this.activity = activity;
    }
    
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, CaseHistryFourAddTreatActivity.class);
        activity.startActivityForResult(intent, 8);
    }
}
