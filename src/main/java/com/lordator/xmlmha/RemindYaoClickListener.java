/*
 * Click handler for the case history activity that opens RemindYaoActivity, with no extras, on
 * each tap.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

class RemindYaoClickListener implements View.OnClickListener {
    final CaseHistoryFourActivity activity;

    RemindYaoClickListener(CaseHistoryFourActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, RemindYaoActivity.class);
        this.activity.startActivity(intent);
    }
}
