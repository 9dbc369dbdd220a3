/*
 * WebView client for the project introduction page. It closes the loading dialog when a page
 * finishes loading. It finishes the activity when a link containing GoIndex is followed, unless
 * the screen was opened from the mail info flow.
 */
package com.lordator.xmlmha;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.xmlmha.util.CommonUtils;

class ProjectWebViewClient extends WebViewClient {
    final ProjectIntroductionActivity activity;

    ProjectWebViewClient(ProjectIntroductionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!activity.fromMailInfo && url.indexOf("GoIndex") > -1)
            activity.finish();
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CommonUtils.closeDialog2();
    }
}
