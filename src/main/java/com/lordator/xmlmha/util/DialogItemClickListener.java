/*
 * Closes the dialog and passes on the clicked row's target when the row's title text is a key in
 * the dialog's extraMap; otherwise the click does nothing.
 */
package com.lordator.xmlmha.util;

import android.view.View;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.ClickTarget;

// CustomDialog列表条目的点击监听器
class DialogItemClickListener implements View.OnClickListener
{
    final DialogListAdapter adapter;

    DialogItemClickListener( DialogListAdapter adapter )
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View view )
    {
        if ( adapter.dialog.extraMap != null )
        {
            TextView text = ( TextView ) view.findViewById( R.id.textTitle );
            if ( text != null && text.getText() != null )
            {
                String value = text.getText().toString();
                ClickTarget t = ( ClickTarget ) adapter.dialog.extraMap.get( value );
                if ( t != null )
                {
                    // The dialog is closed before invokeDialogParameter runs.
                    adapter.dialog.dialog.cancel();
                    adapter.dialog.dialog.dismiss();
                    // The adapter's current extraData is handed over together with the matched
                    // target.
                    adapter.dialog.invokeDialogParameter( adapter.extraData, t );
                }
            }
        }
    }
}
