/*
 * Image-list change callback that calls syncDataToLocal with the activity's photoSelector each
 * time the list changes.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.ImageListChangeListener;

class PhotoRefreshCallback implements ImageListChangeListener {
    final DataPhotoManagerActivity activity;

    PhotoRefreshCallback(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onImageListChanged() {
        this.activity.syncDataToLocal(this.activity.photoSelector);
    }
}
