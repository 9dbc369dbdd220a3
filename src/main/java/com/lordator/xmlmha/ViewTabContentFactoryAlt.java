/*
 * Returns its single stored view for every tag it is asked about, so a tab using this factory
 * always shows the view given at construction.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.TabHost;

class ViewTabContentFactoryAlt implements TabHost.TabContentFactory {
    final CaseHistoryThreeInfoActivity activity;
    private final View view;

    ViewTabContentFactoryAlt(CaseHistoryThreeInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public View createTabContent(String tag) {
        return view;
    }
}
