/*
 * Button listener that asks the owning OwnToJoinToActivity to send its data to the server when
 * clicked.
 */
package com.lordator.xmlmha;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final OwnToJoinToActivity activity;

    ActionClickListener(OwnToJoinToActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.commitDataToServer();
    }
}
