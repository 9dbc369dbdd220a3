/*
 * Restyles the activity's tabs through updateTabStyles whenever the selected tab changes, whatever
 * the new tab's id.
 */
package com.lordator.xmlmha;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final CaseHistoryThreeInfoActivity activity;

    TabChangeListener(CaseHistoryThreeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.updateTabStyles();
    }
}
