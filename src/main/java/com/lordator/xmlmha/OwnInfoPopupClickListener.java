/*
 * Opens the CustomDialog stored as the clicked view's tag; a view without that tag throws a
 * NullPointerException, and any other tag type makes the cast throw.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CustomDialog;

class OwnInfoPopupClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    OwnInfoPopupClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog dialog = (CustomDialog) v.getTag();
        dialog.showDialog();
    }
}
