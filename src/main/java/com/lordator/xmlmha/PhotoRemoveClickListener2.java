/*
 * Delete handler for one photo. The photo_image_key tag names the entry to remove from photoBodies
 * and photoPaths, and the button's grandparent view is removed from photoContainer.
 */
package com.lordator.xmlmha;

import android.view.View;

class PhotoRemoveClickListener2 implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;

    PhotoRemoveClickListener2(CaseHistoryThreeInfoAddActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        Object key = v.getTag(R.id.photo_image_key);
        this.activity.photoBodies.remove(key);
        this.activity.photoPaths.remove(key);
        this.activity.photoContainer.removeView(((View) v.getParent().getParent()));
        // Once no photo bodies remain, the add button gets the photo_im_ug background and the
        // container's gravity is reset.
        if(this.activity.photoBodies.size() == 0) {
            this.activity.addPhotoImage.setBackgroundResource(R.drawable.photo_im_ug);
            this.activity.photoContainer.setGravity(17);
        }
    }
}
