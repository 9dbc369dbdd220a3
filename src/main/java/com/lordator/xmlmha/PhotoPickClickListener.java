/*
 * Click handler that offers a two-item dialog for adding a photo, either by camera or from the
 * album. The chosen index is passed to PhotoSourceDialogListener.
 */
package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.view.View;

class PhotoPickClickListener implements View.OnClickListener{

    final CaseHistoryFourAddActivity activity;
    
    PhotoPickClickListener(CaseHistoryFourAddActivity activity){
        this.activity = activity;
    }
    
    public void onClick(View arg0) {
        // The order of items matters, because PhotoSourceDialogListener treats index 1 as the
        // album and any other index as the camera.
        final CharSequence[] items = {"拍照", "相册"};

        AlertDialog dlg = new AlertDialog.Builder(activity).setTitle("选择图片").setItems(
                items, new PhotoSourceDialogListener(this)).create();
        dlg.show();
    }
}
