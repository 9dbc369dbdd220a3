/*
 * Caches a row's TextView so that a recycled list row can skip findViewById. The holder is kept in
 * the row view's tag.
 */
package com.lordator.xmlmha;

import android.widget.TextView;

/**
 * 填充列表的模板
 */
public class HistoryItemHolder{

    final CaseHistoryThreeActivity activity;
    
    public TextView textView;
    
    public HistoryItemHolder(CaseHistoryThreeActivity activity){
        this.activity = activity;
    }
}
