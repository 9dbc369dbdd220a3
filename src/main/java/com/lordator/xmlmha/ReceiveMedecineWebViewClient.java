/*
 * Shows a loading dialog whenever the WebView starts loading a page and closes it with
 * CommonUtils.closeDialog2 once that page finishes, so every page load is covered by the dialog.
 */
package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.xmlmha.util.CommonUtils;

class ReceiveMedecineWebViewClient extends WebViewClient {

	final ReceiveMedecineActivity activity;

	ReceiveMedecineWebViewClient(ReceiveMedecineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
		super.onPageStarted(arg0, arg1, arg2);

		CommonUtils.showLoadingDialog(activity, 0, false);

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		CommonUtils.closeDialog2();
	}
}
