/*
 * Handles the confirm button of a tips dialog: closes it, hides the optional view passed to
 * showTips, then calls methodName on obj with parameter1 through invokeMethodByName.
 */
package com.lordator.xmlmha.util;

import android.view.View;

class TipsOkListener implements View.OnClickListener
{
    private final View target;
    final CustomDialog owner;
    private final String methodName;
    private final String methodValue;
    private final Object arg1;
    private final Object arg2;

    TipsOkListener(CustomDialog dialog, View view, String name, String value, Object o, Object o1)
    {
        owner = dialog;
        target = view;
        methodName = name;
        methodValue = value;
        arg1 = o;
        arg2 = o1;
    }

    @Override
    public void onClick(View view)
    {
        owner.dialog.cancel();
        owner.dialog.dismiss();
        if (target != null)
        {
            target.setVisibility(View.GONE);
        }
        // The call is skipped when methodName is null or methodValue is empty.
        if (methodName == null || "".equals(methodValue))
        {
            return;
        } else
        {
            owner.invokeMethodByName(methodName, arg1, arg2);
            return;
        }
    }
}
