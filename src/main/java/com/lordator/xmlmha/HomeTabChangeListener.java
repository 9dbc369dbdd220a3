/*
 * Keeps the loading popup and any pending reload in step with tab switches. Only tab 0 may show
 * the popup or call refreshData, and any other tab hides the popup. Reaching the last tab also
 * hides the radio group.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.TabHost;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

class HomeTabChangeListener implements TabHost.OnTabChangeListener{

	final HomeActivity activity;
	HomeTabChangeListener(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (activity.tabHost.getCurrentTab() == 0) {
			if (CommonUtils.isChecked) {
				activity.dismissLoadingPopup();
			} else {
				// popupSkipped suppresses the popup for a single switch to tab 0, because it is
				// cleared right after.
				if (BaseActivity.popupSkipped || HomeActivity.suppressPopup) {

				} else {
					activity.showLoadingPopup();
				}
				BaseActivity.popupSkipped = false;
			}

			if (BaseActivity.needsReload) {
				// needsReload stays set when there is no network, so the reload is tried again on
				// the next switch to tab 0.
				if (HttpUtil.checkNetworkAndToast(activity)) {
					activity.refreshData();
					BaseActivity.needsReload = false;

				}

			}
		} else {
			activity.dismissLoadingPopup();
		}

		// 隐藏数气泡
		if (activity.tabHost.getCurrentTab() == activity.tabHost.getChildCount() - 1) {
			if (activity.radioGroup !=null)
				activity.radioGroup.setVisibility(View.GONE);
		}
	}

}
