/*
 * Holds the TextView of one SelectableListAdapter row, so a reused row view can be updated without
 * another findViewById lookup.
 */
package com.lordator.xmlmha.adapter;

import android.widget.TextView;

public final class TextViewHolder {
    final SelectableListAdapter adapter;
    public TextView textView;

    public TextViewHolder(SelectableListAdapter selectableListAdapter) {
        this.adapter = selectableListAdapter;
    }
}
