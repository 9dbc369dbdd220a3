/*
 * Click handler that finishes the owning CaseHistoryFiveActivity, which closes that screen.
 */
package com.lordator.xmlmha;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CaseHistoryFiveActivity activity;

    FinishClickListener(CaseHistoryFiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
