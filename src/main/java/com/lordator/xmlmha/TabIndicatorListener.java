/*
 * Shows the indicator under the selected tab and hides it under every other tab. Tab ids must be
 * the decimal tab indices: for tabId "2", only child 2's indicator becomes visible, and an id that
 * matches no index hides them all.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.TabHost;

class TabIndicatorListener implements TabHost.OnTabChangeListener {
    final CaseHistoryThreeInfoActivity activity;
    private final TabHost tabHost;

    TabIndicatorListener(CaseHistoryThreeInfoActivity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String tabId) {
        int count = tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < count; i++) {
            final View currentView = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_indictor);
            if (tabId.equals("" + i)) {
                currentView.setVisibility(View.VISIBLE);
            } else {
                currentView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
