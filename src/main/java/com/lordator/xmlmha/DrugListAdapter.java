/*
 * List adapter that shows each drug name as a row with a radio button and checks only the row
 * whose index equals the activity's static selectedPosition. Each getView call creates a new
 * holder and inflates a new row. It sets the check and title, then attaches a click listener. That
 * listener stores the row's index and calls notifyDataSetChanged, which redraws every row with the
 * new check.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;

public class DrugListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private List drugNames;
    final CaseHistryFourAddTreatActivity activity;

    public DrugListAdapter(CaseHistryFourAddTreatActivity activity,  Context context, List drugNames) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.drugNames = drugNames;
    }

    public int getCount() {
        return this.drugNames.size();
    }

    public Object getItem(int position) {
        return this.drugNames.get(position);
    }

    public long getItemId(int position) {
        // The row index doubles as the item id.
        return ((long) position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DrugItemViewHolder holder = new DrugItemViewHolder(this);
        View rootView = holder.getRootView();
        String drugName = ((String) this.drugNames.get(position));
        RadioButton checkStatus = holder.getRadioButton();
        // With selectedPosition at -1, no row matches, so every radio is unchecked.
        if(position == CaseHistryFourAddTreatActivity.selectedPosition) {
            checkStatus.setChecked(true);
        } else {
            checkStatus.setChecked(false);
        }

        holder.getTitleView().setText(drugName);
        rootView.setOnClickListener(new DrugItemClickListener(this, position));
        return rootView;
    }
}
