/*
 * Click handler that forwards every click to the owning activity's goBack, whichever view was
 * clicked.
 */
package com.lordator.xmlmha;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseBackClickListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.goBack();
    }
}
