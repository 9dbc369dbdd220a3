/*
 * List item click handler for the questions screen that hides the soft keyboard whenever an item
 * is tapped.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final QuestionsActivity activity;

    ItemClickListener2(QuestionsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both a focused view and its window token must exist. With no focus there is no window to
        // hide the keyboard from.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                                               InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
