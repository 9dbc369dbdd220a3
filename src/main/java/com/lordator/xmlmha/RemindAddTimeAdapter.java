/*
 * Shows the time options as rows, each with a radio button, and handles the pick. Every row gets a
 * fresh RemindAddTimeViewHolder, and its button background marks the option equal to the
 * activity's selectedOption. Both the row and its button get listeners that store the chosen
 * option and return it.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;

@SuppressWarnings("rawtypes")
class RemindAddTimeAdapter extends BaseAdapter {

	final RemindAddTimeActivity activity; // 包含此内部类的外部对象
    LayoutInflater inflater;
    private Context context;
    /**
     * Raw list; getView casts each element to String, so it must hold only strings.
     */
    private List items;

    public RemindAddTimeAdapter(final RemindAddTimeActivity activity,final Context context, final List items) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        int size = items.size();
        return size;
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new holder, and so a newly inflated row, is made on every call; convertView is not
        // reused.
        final RemindAddTimeViewHolder holder = new RemindAddTimeViewHolder(this);
        final View view = holder.getItemView();
        final RadioButton btn = holder.getRadioButton();
        holder.getTextView().setText((CharSequence) items.get(position));
        final String option = (String) items.get(position);// 选项
        // Matching uses equals on the option, so a null selectedOption highlights no row.
        if (option.equals(activity.selectedOption)) {
            btn.setBackgroundResource(R.drawable.select_yao_gougou_bg);
        } else {
            btn.setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
        }
        // Both listeners capture the same button and position, so a tap on the row and a tap on
        // its button give the same result.
        view.setOnClickListener(new RemindAddTimeRowClickListener(this, btn, position));
        btn.setOnClickListener(new RemindAddTimeRadioClickListener(this, btn, position));
        return view;
    }
}
