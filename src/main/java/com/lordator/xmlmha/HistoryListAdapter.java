/*
 * List adapter that shows each CaseHistory in a list by its name in a reusable row, and starts an
 * icon load for every item that has an image URL. Each row is inflated once, and its TextView is
 * cached in a HistoryItemHolder stored as the view's tag, so recycled rows are only rebound with
 * new data.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseHistory;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    final CaseHistoryThreeActivity activity;

    // 列表项的数据源
    private List items;

    /**
     * This field is overwritten on every getView call, so it only ever holds the item bound most
     * recently.
     */
    private CaseHistory currentItem;

    // 渲染器
    private LayoutInflater inflater;

    public HistoryListAdapter(CaseHistoryThreeActivity activity, List userList, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = userList;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryItemHolder historyItemHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_case_history_three_item, null);
            historyItemHolder = new HistoryItemHolder(this.activity);
            historyItemHolder.textView = (TextView) convertView.findViewById(R.id.home_case_history_three_item_tv);
            convertView.setTag(historyItemHolder);
        } else {
            historyItemHolder = (HistoryItemHolder)convertView.getTag();
        }

        this.currentItem = (CaseHistory) items.get(position);
        
        String url = currentItem.getImageUrl();
        // A new IconLoadTask starts on every bind, including each rebind of a recycled row. Items
        // with a null URL start no task.
        if(url != null)
            new IconLoadTask(this.activity, historyItemHolder.textView).execute(url);
        historyItemHolder.textView.setText(currentItem.getName());
        return convertView;
    }
}
