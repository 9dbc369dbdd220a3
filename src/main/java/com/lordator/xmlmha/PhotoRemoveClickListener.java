/*
 * Removes one photo by dropping its attachment under the key tagged on the clicked view, then
 * taking its row out of the photo container.
 */
package com.lordator.xmlmha;

import android.view.Gravity;
import android.view.View;

class PhotoRemoveClickListener implements View.OnClickListener{

    final CaseHistoryFourAddActivity activity;
    
    PhotoRemoveClickListener(CaseHistoryFourAddActivity activity){
        this.activity = activity;
    }
    
    public void onClick(View view) {
        final Object keyTag = view.getTag(R.id.photo_image_key);
        activity.attachments.remove(keyTag);
        // The view removed is the clicked view's grandparent, so the delete control must sit
        // exactly two levels inside the photo row.
        activity.photoContainer.removeView((View) view.getParent().getParent());

        // no photos left: restore the empty placeholder
        if (activity.attachments.size() == 0) {
            activity.addPhotoView.setBackgroundResource(R.drawable.photo_im_ug);
            activity.photoContainer.setGravity(Gravity.CENTER);
        }
    }
}
