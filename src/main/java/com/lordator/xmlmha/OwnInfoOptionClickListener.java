/*
 * Copies the tapped option view's String tag into knowWayEdit, then passes the view to
 * changeTabButton; a tag that is not a String makes the cast throw.
 */
package com.lordator.xmlmha;

import android.view.View;

class OwnInfoOptionClickListener implements View.OnClickListener {
    final OwnInfoActivity activity;

    OwnInfoOptionClickListener(OwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.knowWayEdit.setText((String) v.getTag());
        activity.changeTabButton(v);
    }
}
