/*
 * Shows a list of strings as dialog rows, one normal_dialog_list_item per entry. Every row gets a
 * DialogItemClickListener that reaches back to this adapter's dialog and extraData, and the
 * position doubles as the item id.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.R;

import java.util.List;

// CustomDialog的列表适配器，定义LIST的显示与操作
class DialogListAdapter extends BaseAdapter
{

    private List items;

    private LayoutInflater inflater;

    private Context context;

    final CustomDialog dialog;
    /**
     * Not read here; DialogItemClickListener hands it to invokeDialogParameter.
     */
    Object extraData;

    public DialogListAdapter( CustomDialog dialog1, Context context, List items, Object extraData )
    {

        super();
        this.dialog = dialog1;
        this.items = items;
        this.context = context;
        this.extraData = extraData;
        this.inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem( int position )
    {
        return items.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        View view = convertView;
        try
        {
            ItemViewHolder holder;
            if ( view != null )
            {
                // A recycled row already has its ItemViewHolder tag, so the title view is not
                // looked up again.
                holder = ( ItemViewHolder ) view.getTag();
            }
            else
            {
                holder = new ItemViewHolder();
                view = inflater.inflate( R.layout.normal_dialog_list_item, null );
                holder.titleView = ( TextView ) view.findViewById( R.id.textTitle );
                view.setTag( holder );
            }

            // Every entry must be a String; any other type throws inside the try, is logged, and
            // the row keeps the text it had.
            holder.titleView.setText( new StringBuilder().append( ( String ) items.get( position ) ).toString() );
        }
        catch ( Exception e )
        {
            Log.d( "error", "CustomDialog---getView" + e.getMessage() );
        }

        // Outside the try, so the listener is attached even when binding failed; a fresh one is
        // made per call.
        view.setOnClickListener( new DialogItemClickListener( this ) );

        return view;
    }

}
