/*
 * Supplies tab content by returning the one view it was built with for any tag, so every tab
 * created with it shows that same view.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.TabHost;

class ViewTabContentFactory implements TabHost.TabContentFactory {
    final CaseHistoryThreeInfoActivity activity;
    private final View view;

    ViewTabContentFactory(CaseHistoryThreeInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public View createTabContent(String tag) {
        return view;
    }
}
