/*
 * Closes the drug picker without setting a result, so the caller gets a canceled result and no
 * selection.
 */
package com.lordator.xmlmha;

import android.view.View;

class SelectYaoCancelListener implements View.OnClickListener
{
    final com.lordator.xmlmha.Select_Yao_Activity activity;

    SelectYaoCancelListener(com.lordator.xmlmha.Select_Yao_Activity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
