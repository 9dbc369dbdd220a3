/*
 * Bridges a View click to the activity: each click calls onTitleRightClick on the BaseActivity
 * given at construction, and the clicked view is ignored.
 */
package com.lordator.xmlmha;

import android.view.View;

/**
 * Sends a click on the title bar's right button to the activity's onTitleRightClick.
 */
class TitleRightClickListener implements View.OnClickListener {
    final BaseActivity activity;

    TitleRightClickListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onTitleRightClick();
    }
}
