/*
 * Lists ProjectEntity names with one row highlighted. getView reuses rows through a TextViewHolder
 * stored as the view's tag. It then applies the selected or unselected text colour and background,
 * depending on whether the row's position equals selectedPosition. setSelectedPosition only stores
 * the index, so the caller must trigger a redraw, such as notifyDataSetChanged, for the highlight
 * to move.
 */
package com.lordator.xmlmha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.ProjectEntity;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public SelectableListAdapter(Context context, List items) {
        super();
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectEntity current = (ProjectEntity) this.getItem(position);
        TextViewHolder holder;
        // A new row stores its holder as the view tag, so the else branch can fetch it back when
        // the list recycles the view.
        if (convertView == null) {
            holder = new TextViewHolder(this);
            // 把树布局赋值给convertView
            convertView = inflater.inflate(R.layout.user_verification_qiehuan_item,
                    null);
            // 成员变量赋值
            holder.textView = (TextView) convertView
                    .findViewById(R.id.user_verification_qiehuan_item_tv);
            // 将holder存入convertView
            convertView.setTag(holder);
        } else {
            // 从convertView取出标签值赋给holder
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.textView.setText(current.getName());

        // Both branches set colour and background, because a reused row may still carry the other
        // state from its previous position.
        if (position == this.selectedPosition) {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.user_verification_qiehuan_item_tv_color));
            convertView.setBackgroundResource(R.drawable.user_verification_qiehuan_lv_tv_bg);
        } else {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.user_verification_qiehuan_item_tv_uncolor));
            convertView.setBackgroundResource(R.drawable.user_verification_qiehuan_lv_tv_unbg);
        }

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
