/*
 * Click handler that asks CaseHistoryFourAddActivity to show its managed dialog with id 300070,
 * which the activity builds in onCreateDialog.
 */
package com.lordator.xmlmha;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener{

    final CaseHistoryFourAddActivity activity;
    
    ShowDialogClickListener(CaseHistoryFourAddActivity activity){
        this.activity = activity;
    }
    
    public void onClick(View view) {
        activity.showDialog(300070);
    }
}
