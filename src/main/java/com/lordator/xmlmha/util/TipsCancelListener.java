/*
 * Handles the cancel button of a tips dialog: closes it, hides the optional view, then calls a
 * named method on the stored object by reflection.
 */
package com.lordator.xmlmha.util;

import android.view.View;

class TipsCancelListener implements View.OnClickListener
{
    private final String methodName;
    final CustomDialog owner;
    private final View target;
    private final Object arg1;
    private final Object arg2;

    TipsCancelListener(CustomDialog dialog, View view, String name, Object o, Object o1)
    {
        owner = dialog;
        target = view;
        methodName = name;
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
        // A null or empty name skips the call; showTips passes its methodValue here as the name
        // and parameter2 as the argument.
        if (methodName == null || "".equals(methodName))
        {
            return;
        } else
        {
            owner.invokeMethodByName(methodName, arg1, arg2);
            return;
        }
    }
}
