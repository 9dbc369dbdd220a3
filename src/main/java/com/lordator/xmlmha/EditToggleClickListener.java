/*
 * Click handler for a two-state text button. It flips the label between two fixed texts and shows
 * or hides the activity's delete buttons to match.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.Button;

class EditToggleClickListener implements View.OnClickListener {
    final DataPhotoManagerActivity activity;

    EditToggleClickListener(DataPhotoManagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        Button editToggle = (Button) v;
        // The state is read from the label itself, so any other label text leaves both the label
        // and the buttons unchanged.
        if("编辑".equals(editToggle.getText().toString())) {
            editToggle.setText("取消");
            this.activity.setDeleteButtonsVisible(true);
        } else if("取消".equals(editToggle.getText().toString())) {
            editToggle.setText("编辑");
            this.activity.setDeleteButtonsVisible(false);
        }
    }
}
