/*
 * Click handler that starts a join request through the shared JoinToManager, always with type id
 * "2".
 */
package com.lordator.xmlmha;

import android.view.View;

class JoinClickListener implements View.OnClickListener {
    final PrePareInfoActivity activity;
    private final JoinToManager joinManager;

    JoinClickListener(PrePareInfoActivity activity, JoinToManager joinToManager) {
        this.activity = activity;
        this.joinManager = joinToManager;
    }

    public void onClick(View v) {
        joinManager.join("2");
    }
}
