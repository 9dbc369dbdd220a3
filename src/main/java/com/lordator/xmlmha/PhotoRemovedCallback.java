/*
 * Item-removed callback that drops the removed path from the activity's imageSrcMap, so that path
 * is no longer listed there.
 */
package com.lordator.xmlmha;

import com.lordator.xmlmha.util.ItemRemovedListener;

class PhotoRemovedCallback implements ItemRemovedListener {
    final DataPhotoManagerActivity activity;

    PhotoRemovedCallback(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemRemoved(String path) {
        this.activity.imageSrcMap.remove(path);
    }
}
