/*
 * Binds FormItem rows, each with a title, a checkbox and a hidden text field, for a multi-choice
 * CustomDialog. Selection lives in the dialog's checkedPositions and otherPositions maps rather
 * than in the rows, so recycled rows are rebuilt from those maps on every getView call.
 * CheckChangeListener writes to the maps when a box toggles. A row flagged in otherPositions shows
 * its text field and points otherData at the field that text belongs to.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.OptionData;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;

import java.util.List;

class DialogListAdapter2 extends BaseAdapter {

    final CustomDialog customDialog;
    /**
     * Rows shown by this adapter; each entry is cast to FormItem, and the position doubles as the
     * item id.
     */
    List items;
    private LayoutInflater inflater;
    private Context context;

    public DialogListAdapter2(CustomDialog customDialog, Context context, List items) {
        super();
        this.customDialog = customDialog;
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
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
        ViewHolder holder = null;
        View view = convertView;
        try {
            if (view != null) {
                // Reused rows carry their ViewHolder as the plain view tag, so the views are not
                // looked up again.
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.dialog_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.textTitle);
                holder.checkBox = (CheckBox) view.findViewById(R.id.list_checkbox);
                holder.editText = (EditText) view.findViewById(R.id.et_text);
                view.setTag(holder);
            }
            view.setId(position);
            // The position goes under the id_position key, because the plain tag already holds the
            // ViewHolder and would be overwritten.
            view.setTag(R.id.id_position, position);
            // CheckChangeListener reads this tag to learn which row toggled, so it must be
            // refreshed on every bind of a recycled row.
            holder.checkBox.setTag(position);
            if (customDialog.otherPositions.get(position) != null) {
                holder.editText.requestFocus();
                // Text left in otherData is shown first; if there is none, a fresh OptionData is
                // made so the id and title set below have somewhere to go.
                if (customDialog.otherData != null) {
                    holder.editText.setText(customDialog.otherData.value);
                } else {
                    customDialog.otherData = new OptionData();
                }
                holder.editText.setVisibility(View.VISIBLE);
                // When the item has a first sub-field, that field supplies the 其他 value's id,
                // title and unit, and a value saved in paramMap under its id replaces the text
                // shown.
                if (customDialog.listItems.get(position) != null
                        && ((FormItem) customDialog.listItems.get(position)).getSubFields() != null
                        && ((FormItem) customDialog.listItems.get(position)).getSubFields().get(0) != null) {
                    customDialog.otherData.id = ((FormField) ((FormItem) customDialog.listItems.get(position)).getSubFields()
                            .get(0)).getId();
                    customDialog.otherData.title = ((FormField) ((FormItem) customDialog.listItems.get(position)).getSubFields()
                            .get(0)).getTitle();
                    customDialog.otherData.unit = ((FormField) ((FormItem) customDialog.listItems.get(position)).getSubFields()
                            .get(0)).getUnit();
                    if (customDialog.paramMap != null) {
                        FieldValue fieldValue = (FieldValue) customDialog.paramMap.get(((FormField) ((FormItem) customDialog.listItems.get(position)).getSubFields()
                                .get(0)).getId());
                        if (fieldValue != null) {
                            holder.editText.setText(fieldValue.getValue()); // 赋值
                        }
                    }
                } else { // 添加值操作
                    // Without a sub-field the item itself is the target: its id and name are used,
                    // and the unit is left as it was.
                    customDialog.otherData.id = ((FormItem) customDialog.listItems.get(position)).getId();
                    customDialog.otherData.title = ((FormItem) customDialog.listItems.get(position)).getName();
                    if (customDialog.paramMap != null) { // 添加赋值操作
                        FieldValue fieldValue = (FieldValue) customDialog.paramMap.get(((FormItem) customDialog.listItems.get(position)).getId());
                        if (fieldValue != null) {
                            holder.editText.setText(fieldValue.getValue());// 获取已保存的值，赋值
                        }
                    }
                }
            } else {
                holder.editText.setVisibility(View.GONE);
            }
            // The checked state is rebuilt from checkedPositions on each bind, since a recycled
            // box may still show an earlier row's state.
            if (customDialog.checkedPositions.get(position) != null) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
            holder.titleView.setText(new StringBuilder().append(((FormItem) items.get(position)).getName()).toString());
        } catch (Exception e) {
            // A failure while binding is only logged; the row is still returned with its click
            // listener.
            Log.d("error", "CustomDialog---getView" + e.getMessage());
        }
        view.setOnClickListener(new ControllerToggleListener(this));
        return view;
    }

}
