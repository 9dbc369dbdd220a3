/*
 * Same as OwnInfoPopupClickListener: shows the CustomDialog kept in the view's tag, so the view
 * must be tagged with one before it can be clicked.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.util.CustomDialog;

class OwnInfoTagClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    OwnInfoTagClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDialog dialog = (CustomDialog) v.getTag();
        dialog.showDialog();
    }
}
