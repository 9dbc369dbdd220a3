/*
 * Adapter for the time-picker list. Each row shows one string from items, and its radio button is
 * checked only when the row index equals Select_Time_Activity.selectedPosition. Tapping the row or
 * its button goes to a listener that stores that index and calls notifyDataSetChanged. That call
 * rebuilds every row, which clears the old check.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

/**
 * Lists time strings with one selected row, tracked by the static selectedPosition.
 */
public class SelectTimeAdapter extends BaseAdapter
{
    final com.lordator.xmlmha.Select_Time_Activity activity;
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Raw list; getView casts each element to CharSequence, so it must hold strings or other
     * CharSequences.
     */
    private List items;
    
    public SelectTimeAdapter(com.lordator.xmlmha.Select_Time_Activity activity, Context con, List list)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(con);
        context = con;
        items = list;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }
    
    /**
     * A fresh row is inflated on every call and convertView is ignored, so each redraw builds new
     * views and new listeners bound to this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // 装配数据适配器的过程，都是这样实现
        
        convertView = inflater.inflate(R.layout.select_time_item, null);
        TextView tv = (TextView) convertView
                .findViewById(R.id.tv_select_time_item);
        RadioButton rb = (RadioButton) convertView.findViewById(R.id.rb_time_gougou);
        
        // Each row's radio state follows selectedPosition alone, which keeps only one row checked.
        if (position == com.lordator.xmlmha.Select_Time_Activity.selectedPosition)
        {
            rb.setChecked(true);
        }
        else
        {
            rb.setChecked(false);
        }
        
        tv.setText((CharSequence) items.get(position));
        
        // The row and its radio button both get listeners, so a tap on either one selects this
        // position.
        convertView.setOnClickListener(new SelectTimeItemClickListener(this, position));
        
        rb.setOnClickListener(new SelectTimeRadioClickListener(this, position));
        
        return convertView;
    }
    
}
