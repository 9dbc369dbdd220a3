/*
 * Works like the next button: validateInput must pass before commitDataToServer runs, and any
 * screen change waits for the commit reply.
 */
package com.lordator.xmlmha;

import android.view.View;

class OwnInfoSaveClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    OwnInfoSaveClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            activity.commitDataToServer();
        }
    }
}
