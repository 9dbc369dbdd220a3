package com.lordator.xmlmha;

import android.content.DialogInterface;

class RemindYaoOperationListener implements DialogInterface.OnClickListener
{
    final com.lordator.xmlmha.RemindYaoItemLongClickListener owner;
    private final int position;
    
    RemindYaoOperationListener(com.lordator.xmlmha.RemindYaoItemLongClickListener owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }
    
    /**
     * Item 0 of oper_items edits the item, item 1 deletes it; any other index does nothing, so this
     * order must follow the array.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
            {
                owner.host.activity.editReminder(position);
                break;
            }
            case 1:
            {
                owner.host.activity.confirmDelete(position);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
