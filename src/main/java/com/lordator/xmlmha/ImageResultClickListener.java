/*
 * Click handler that returns the string from the activity's joinImageSrc under the extra
 * imageSrcData with RESULT_OK, then finishes the activity.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImageResultClickListener implements View.OnClickListener {
    final DataPhotoManagerActivity activity;

    ImageResultClickListener(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        // Built at click time, so it reflects the images present at that moment.
        String imageSrcData = this.activity.joinImageSrc();
        Intent data = new Intent();
        data.putExtra("imageSrcData", imageSrcData);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
