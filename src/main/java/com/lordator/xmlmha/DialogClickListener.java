/*
 * Click handler that closes the activity's selection dialog, and does nothing when no dialog has
 * been created yet.
 */
package com.lordator.xmlmha;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final OwnToJoinToActivity activity;

    DialogClickListener(OwnToJoinToActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.selectDialog != null)
            activity.selectDialog.closeDialog();
    }
}
