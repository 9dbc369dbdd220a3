/*
 * A long press on a reminder row opens a dialog listing oper_items. Picking an item goes to
 * RemindYaoOperationListener for this row's position, and the negative button only cancels the
 * dialog.
 */
package com.lordator.xmlmha;

import android.app.AlertDialog;
import android.view.View;

class RemindYaoItemLongClickListener implements View.OnLongClickListener
{
    final com.lordator.xmlmha.RemindYaoAdapter host;
    private final int position;
    
    RemindYaoItemLongClickListener(com.lordator.xmlmha.RemindYaoAdapter host, int position)
    {
        this.host = host;
        this.position = position;
    }
    
    public boolean onLongClick(View v)
    {
        new AlertDialog.Builder(host.activity)
                .setTitle("操作")
                .setItems(
                        R.array.oper_items,
                        new RemindYaoOperationListener(this, position))
                .setNegativeButton("取消", new DialogCancelListener(this))
                .show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
