/*
 * Confirms the drug picker. It joins the names of checked entries in activity.checkedItems with
 * commas and returns them in the add extra, or closes with no result when that list is empty.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

class SelectYaoConfirmListener implements View.OnClickListener
{
    final com.lordator.xmlmha.Select_Yao_Activity activity;
    
    SelectYaoConfirmListener(com.lordator.xmlmha.Select_Yao_Activity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        
        Intent intent = new Intent();
        StringBuffer checkedText = new StringBuffer();
        // An empty checkedItems finishes without setResult, so the caller gets a cancel rather
        // than an empty add extra.
        if (activity.checkedItems.size() > 0)
        {
            for (int i = 0; i < activity.checkedItems.size(); i++)
            {
                Map m = (Map) activity.checkedItems.get(i);
                boolean checked = (Boolean) m
                        .get("checked");
                String name = (String) m
                        .get("name");
                if (checked)
                {
                    checkedText.append(name + ",");
                }
            }
            
            // drop the trailing comma, if anything was checked
            String text = checkedText.toString();
            // Checked names A and B build "A,B,", which is cut to "A,B"; with nothing checked, the
            // empty text is returned as is.
            intent.putExtra("add", text.length() > 0 ? text.substring(0, text.length() - 1) : text);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            
        }
        else
        {
            activity.finish();
        }
        
    }
}
