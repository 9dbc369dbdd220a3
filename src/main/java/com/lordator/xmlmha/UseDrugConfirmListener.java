/*
 * Collects the checked drug names from the static drugItems list, each followed by a space,
 * returns them in the add extra with RESULT_OK, then closes.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

class UseDrugConfirmListener implements View.OnClickListener
{
    final com.lordator.xmlmha.UseDrugControlActivity activity;
    
    UseDrugConfirmListener(com.lordator.xmlmha.UseDrugControlActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        
        Intent intent = new Intent();
        StringBuffer checkedText = new StringBuffer();
        
        // Unlike the picker confirm, this always returns RESULT_OK: checked A and B give "A B "
        // with a trailing space, and nothing checked gives an empty string.
        for (int i = 0; i < com.lordator.xmlmha.UseDrugControlActivity.drugItems.size(); i++)
        {
            Map m = (Map) com.lordator.xmlmha.UseDrugControlActivity.drugItems.get(i);
            boolean checked = (Boolean) m.get("checked");
            String name = (String) m.get("name");
            if (checked)
            {
                checkedText.append(name + " ");
            }
        }
        
        intent.putExtra("add", checkedText.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        
        activity.finish();
    }
}
