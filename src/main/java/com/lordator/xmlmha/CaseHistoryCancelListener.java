/*
 * Clears the activity's static id and value selections, then closes the activity, discarding any
 * picks.
 */
package com.lordator.xmlmha;

import android.view.View;

class CaseHistoryCancelListener implements View.OnClickListener
{
    final com.lordator.xmlmha.CaseHistoryFiveAddOneActivity activity;
    
    CaseHistoryCancelListener(com.lordator.xmlmha.CaseHistoryFiveAddOneActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        // These lists are static, so without clearing they would outlive this activity and show up
        // in the next one.
        CaseHistoryFiveAddOneActivity.selectedIds.clear();
        CaseHistoryFiveAddOneActivity.selectedValues.clear();
        activity.finish();
    }
}
