/*
 * Turns the photo-source choice into an activity launch: index 1 picks an existing image, and any
 * other index opens the camera.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class PhotoSourceDialogListener implements android.content.DialogInterface.OnClickListener{

    final PhotoPickClickListener pickListener;
    
    PhotoSourceDialogListener(PhotoPickClickListener listener){
        this.pickListener = listener;
    }
    
    public void onClick(DialogInterface arg0, int item) {
        if (item == 1) {
            Intent getImage = new Intent("android.intent.action.GET_CONTENT", null);
            getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickListener.activity.startActivityForResult(getImage, 0x02);
        } else {
            // The camera writes to the fixed file ystdoctor.jpg in the root of external storage,
            // so each shot replaces the previous one. Request code 0x01 tells this result apart
            // from the album's.
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "ystdoctor.jpg")));
            pickListener.activity.startActivityForResult(it, 0x01);
        }
    }
    
}
