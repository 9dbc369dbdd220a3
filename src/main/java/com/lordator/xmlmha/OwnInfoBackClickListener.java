/*
 * Handles the back control on the profile screen by calling finish first and then
 * CommonUtils.exitActivity on the same activity.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;

class OwnInfoBackClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    OwnInfoBackClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        CommonUtils.exitActivity(activity);
    }
}
