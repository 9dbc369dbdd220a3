/*
 * Handles a dialog button by doing nothing, so a click has only the effect the dialog itself
 * applies.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class RemindDismissListener implements DialogInterface.OnClickListener {

    final RemindActivity activity;

    RemindDismissListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        return;
    }
}
