package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

/**
 * Returns the activity's image data under "imageSrcData" as a RESULT_OK result.
 */
class ImageResultClickListener implements View.OnClickListener {
    final DataPhotoManagerActivity activity;

    ImageResultClickListener(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        String imageSrcData = this.activity.joinImageSrc();
        Intent data = new Intent();
        data.putExtra("imageSrcData", imageSrcData);
        // -1 is RESULT_OK.
        this.activity.setResult(-1, data);
        this.activity.finish();
    }
}
