/*
 * Adapter for the drug-pick list, whose items are maps holding a name string and a checked
 * Boolean. getView builds a fresh SelectYaoViewHolder on each call and fills the row from the map.
 * It then hooks the row and its radio button to listeners that flip the map's checked value.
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

public class SelectYaoAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    /**
     * Package-visible so the click listeners can read and replace entries; each element must be a
     * Map holding name and checked.
     */
    List items;
    
    final com.lordator.xmlmha.Select_Yao_Activity activity;

    public SelectYaoAdapter(com.lordator.xmlmha.Select_Yao_Activity activity, Context con, List list) {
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
        SelectYaoViewHolder holder = new SelectYaoViewHolder(this);
        // The holder inflates a new row on every call, so the passed convertView is discarded.
        convertView = holder.getRootView();
        Map map = (Map) items.get(position);
        String name = (String) map.get("name");
        // Unboxing throws NullPointerException if a map lacks checked, so every entry needs that
        // key.
        boolean checked = (Boolean) map.get("checked");
        final RadioButton rb = holder.getCheckBox();

        rb.setChecked(checked);
        holder.getNameView().setText(name);

        convertView.setOnClickListener(new SelectYaoRowClickListener(this, position, rb));
        //单选框
        rb.setOnClickListener(new SelectYaoCheckClickListener(this, position, rb));
        return convertView;
    }

}
