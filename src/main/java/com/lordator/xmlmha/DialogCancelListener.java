/*
 * Negative-button handler for the reminder long-press dialog; it only cancels the dialog, and the
 * stored owner is never read here.
 */
package com.lordator.xmlmha;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final com.lordator.xmlmha.RemindYaoItemLongClickListener owner;
    
    DialogCancelListener(com.lordator.xmlmha.RemindYaoItemLongClickListener owner)
    {
        this.owner = owner;
    }
    
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
