/*
 * Item click listener for an option list. It reads the list's allowed checked count and field type
 * from the list's tags and passes them, with the clicked position, to the activity's
 * changeListItemCheck.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.AdapterView;

import com.lordator.xmlmha.view.FullHeightListView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final CaseHistoryThreeInfoAddActivity activity;
    private final FullHeightListView adapter;

    SpinnerItemClickListener(CaseHistoryThreeInfoAddActivity activity, FullHeightListView adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        view.findViewById(R.id.health_rl);
        // The list must carry an Integer under list_selectitem_size, or the cast and unboxing
        // throw.
        int checkedItemMaxCount = ((Integer) this.adapter.getTag(R.id.list_selectitem_size)).intValue();
        this.activity.changeListItemCheck(checkedItemMaxCount, position, this.adapter, parent, ((String) this.adapter.getTag(R.id.field_entity_type)));
    }
}
