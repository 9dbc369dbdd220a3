/*
 * Adapter for the drug-use list, where each item is a map of a name string and a checked Boolean.
 * Each getView call builds a new ItemViewHolder row and shows the name and flag. It then wires the
 * row to RadioToggleListener and the radio button to RadioCheckToggleListener, giving both the
 * position and the button.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;
import java.util.Map;

public class UseDrugAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    /**
     * Package-visible for the holder and listeners; entries must be maps with both name and
     * checked.
     */
    List items;
    
    final com.lordator.xmlmha.UseDrugControlActivity activity;

    public UseDrugAdapter(com.lordator.xmlmha.UseDrugControlActivity activity, Context con, List list) {
        this.activity = activity;
        inflater = LayoutInflater.from(con);
        context = con;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 装配数据适配器的过程，都是这样实现
        ItemViewHolder holder = new ItemViewHolder(this);
        convertView = holder.getItemView();
        Map map = (Map) items.get(position);
        String name = (String) map.get("name");
        // A missing checked key makes this unboxing throw NullPointerException.
        boolean checked = (Boolean) map.get("checked");
        final RadioButton rb = holder.getRadioButton();

        rb.setChecked(checked);
        holder.getTextView().setText(name);

        convertView.setOnClickListener(new RadioToggleListener(this, position, rb));
        //单选框
        rb.setOnClickListener(new RadioCheckToggleListener(this, position, rb));
        return convertView;
    }

}
