/*
 * Sizes the dialog window once its views are laid out, fitting the header, the content view and a
 * fixed bottom area while staying on screen. It runs as a global-layout callback. It reads
 * measured heights, resets the header and content layout params, sets the window height, then
 * unregisters itself.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.R;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CustomDialog customDialog;
	private final Context context;
	private final View listView;

	LayoutHeightListener(CustomDialog customDialog, Context context, View listView) {
		this.customDialog = customDialog;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		int marginWidth = context.getResources().getDimensionPixelSize(
				R.dimen.dialog_margin_width);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The tallest the window may be: the screen height minus the dialog margin on both sides.
		int maxHeight = wm.getDefaultDisplay().getHeight() - 2 * marginWidth;
		int withoutHeaderFooterHeight = context.getResources().getDimensionPixelSize(
				R.dimen.header_height_free_value);
		// 对Title自适应高度进行调整
		int headerHeight = 0;
		// Header height is a fixed allowance plus the measured title height; it stays 0 without a
		// title or header layout.
		if (customDialog.titleView != null) {
			if (customDialog.headerLayout != null) {
				headerHeight = withoutHeaderFooterHeight + customDialog.titleView.getHeight();
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
				rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				customDialog.headerLayout.setLayoutParams(rllp);
			}
		}
		// 根据listView内的高度来定
		int odiHeight = 0;
		if (TextView.class.isInstance(listView)) {
			odiHeight = listView.getHeight();
			int margin = 0;
			int textPadding = 0;
			RelativeLayout.LayoutParams layoutParams = null;
			// Text shorter than the header is padded to the header height with equal space around
			// it, e.g. header 120 and text 60 give padding 30 and height 120; otherwise 14 dp goes
			// above and below.
			if (odiHeight < headerHeight) {
				textPadding = (headerHeight - odiHeight) / 2;
				odiHeight = headerHeight;
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, odiHeight);
			} else {
				textPadding = BaseActivity.dip2px(
						context, 14f);
				odiHeight = odiHeight + textPadding * 2;
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, odiHeight);
			}
			margin = BaseActivity.dip2px(context, 20f);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.header_title);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			listView.setPadding(0, textPadding, 0, 0);
			layoutParams.setMargins(margin, 0, margin, textPadding);
			listView.setLayoutParams(layoutParams);
		} else {
			odiHeight = listView.getHeight();
		}
		WindowManager.LayoutParams layoutParams = customDialog.dialog.getWindow().getAttributes();

		int listViewHeight = headerHeight + odiHeight + context.getResources().getDimensionPixelSize(R.dimen.dialog_bottom_height);
		// The total is capped: with maxHeight 1800, a sum of 2000 sets the window to 1800.
		if (listViewHeight > maxHeight) {
			layoutParams.height = maxHeight;
		} else {
			layoutParams.height = listViewHeight;
		}
		customDialog.dialog.getWindow().setAttributes(layoutParams);
		Log.d("listView_height", "height=" + odiHeight);
		// Unregistering makes this run once; the layout changes above cause new layout passes that
		// would call it again.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
