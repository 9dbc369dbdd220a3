/*
 * Finishes OwnJudgeActivity when its back control is tapped, with no other cleanup.
 */
package com.lordator.xmlmha;

import android.view.View;

class OwnJudgeBackListener implements View.OnClickListener {
    final OwnJudgeActivity activity;

    OwnJudgeBackListener(OwnJudgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
