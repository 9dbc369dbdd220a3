/*
 * Finishes the notification detail screen when its back control is tapped, with no other cleanup.
 */
package com.lordator.xmlmha;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
    final NotificationRigthItemActivity activity;

    NotificationBackListener(NotificationRigthItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
