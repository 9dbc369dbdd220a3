/*
 * Sends the form only when validateInput accepts it; the page change waits until the handler
 * receives message 37 from the commit thread.
 */
package com.lordator.xmlmha;

import android.view.View;

class OwnInfoNextClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    OwnInfoNextClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.validateInput()) {
            activity.commitDataToServer();
        }
    }
}
