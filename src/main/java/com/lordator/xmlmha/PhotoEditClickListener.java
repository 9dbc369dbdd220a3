/*
 * Click handler that calls showActionSheet with the activity's photoSelector, read at click time
 * rather than at construction.
 */
package com.lordator.xmlmha;

import android.view.View;

class PhotoEditClickListener implements View.OnClickListener {
    final DataPhotoManagerActivity activity;

    PhotoEditClickListener(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.showActionSheet(this.activity.photoSelector);
    }
}
