/*
 * Reloads the web view's current page when tapped.
 */
package com.lordator.xmlmha;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    ReloadClickListener(HealthWebviewActivity activity) {
        this.activity = activity;
    }

    final HealthWebviewActivity activity;

    /**
     * 重新加载
     */
    @Override
    public void onClick(View view) {
        // reload repeats the last load of the web view held by the activity.
        activity.webView.reload();
    }
}
