/*
 * Finishes JudgeContentDetailActivity on click, returning the user to the activity beneath it on
 * the back stack.
 */
package com.lordator.xmlmha;

import android.view.View;

class JudgeContentDetailBackClickListener implements View.OnClickListener {
    final JudgeContentDetailActivity activity;

    JudgeContentDetailBackClickListener(JudgeContentDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
         activity.finish();
    }
}
