/*
 * Back-button handler: once loading has succeeded it shows the mail info dialog instead of
 * leaving, and otherwise it finishes the activity.
 */
package com.lordator.xmlmha;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final OwnToJoinToActivity activity;

    BackClickListener2(OwnToJoinToActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.loadSuccess)
            activity.showMailInfoDialog();
        else
            activity.finish();
    }
}
