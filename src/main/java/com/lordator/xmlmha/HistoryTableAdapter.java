/*
 * Feeds a ListView from activity.tableRows, drawing each TreatRow in one of two layouts chosen by
 * activity.chartType. For "table" it inflates table_item, a card with a date and up to five
 * label/value pairs whose labels come from activity.tableValues. Any other type inflates item, a
 * single line of six equal-width cells with alternating background colors. Both layouts cache
 * their child views in a HistoryViewHolder stored as the row tag; since the holder type is shared
 * but the layouts are not, a recycled view matches the branch that fills it only while chartType
 * stays the same.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.TreatRow;

import java.util.List;

/**
 * Adapter for the history table. Its count and items come from activity.tableRows, not from the
 * list passed in.
 */
class HistoryTableAdapter extends BaseAdapter {
	/**
	 * Source of tableRows, chartType and tableValues, all read at draw time, so changes to them
	 * show once the adapter is notified.
	 */
	final CaseHistoryThreeInfoActivity activity;
	Context context;

	List data;
	LayoutInflater inflater = null;

	public HistoryTableAdapter(CaseHistoryThreeInfoActivity activity, 
			List list,
			Context context) {
		super();
		this.activity = activity;
		this.data = list;
		this.context = context;
		inflater = LayoutInflater.from(activity);

	}

	@Override
	public int getCount() {
		// The data field is never read, so changes to it do not affect the row count.
		return  activity.tableRows.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check here; the list's own get decides what an out-of-range index does.
		return  activity.tableRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder historyViewHolder;
		// The constant's equals is used, so a null chartType falls through to the grid layout
		// instead of throwing.
		if ("table".equals(activity.chartType)) {
			// Inflated with a null parent, so the layout root's own layout params are not applied
			// inside the list.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.table_item, null);
				historyViewHolder = new HistoryViewHolder();
				historyViewHolder.dateText = (TextView) convertView
						.findViewById(R.id.table_date);
				historyViewHolder.contentText1 = (TextView) convertView
						.findViewById(R.id.table_content1);
				historyViewHolder.contentText2 = (TextView) convertView
						.findViewById(R.id.table_content2);
				historyViewHolder.contentText3 = (TextView) convertView
						.findViewById(R.id.table_content3);
				historyViewHolder.contentText4 = (TextView) convertView
						.findViewById(R.id.table_content4);
				historyViewHolder.contentText5 = (TextView) convertView
						.findViewById(R.id.table_content5);

				historyViewHolder.titleText1 = (TextView) convertView
						.findViewById(R.id.table_title1);
				historyViewHolder.titleText2 = (TextView) convertView
						.findViewById(R.id.table_title2);
				historyViewHolder.titleText3 = (TextView) convertView
						.findViewById(R.id.table_title3);
				historyViewHolder.titleText4 = (TextView) convertView
						.findViewById(R.id.table_title4);
				historyViewHolder.titleText5 = (TextView) convertView
						.findViewById(R.id.table_title5);
				historyViewHolder.contentRow3 = (RelativeLayout) convertView
						.findViewById(R.id.rela_content3);
				historyViewHolder.contentRow4 = (RelativeLayout) convertView
						.findViewById(R.id.rela_content4);
				historyViewHolder.contentRow5 = (RelativeLayout) convertView
						.findViewById(R.id.rela_content5);
				// The holder is stored as the tag so the else branch below can reuse these lookups
				// when the ListView recycles the row.
				convertView.setTag(historyViewHolder);
			} else {
				historyViewHolder = (HistoryViewHolder) convertView
						.getTag();
			}

			// Dashes are shown as dots, e.g. "1-2-3" shows as "1.2.3"; a null time goes straight
			// to setText, which shows empty text.
			if (((TreatRow) activity.tableRows.get(position)).getTreatTime() != null) {
				historyViewHolder.dateText.setText(((TreatRow) activity.tableRows
						.get(position)).getTreatTime().replace("-", "."));
			} else {
				historyViewHolder.dateText.setText(((TreatRow)  activity.tableRows
						.get(position)).getTreatTime());
			}
			// Values 1 and 2 are always shown in this layout, with their raw text; unlike the grid
			// branch, "%2b" is not turned into "+" here.
			historyViewHolder
					.contentText1.setText(((TreatRow)  activity.tableRows
							.get(position)).getTreatMedicine());
			historyViewHolder
					.contentText2.setText(((TreatRow) activity.tableRows
							.get(position)).getTreatMedicineInfo());
			// tableValues index 0 is not used for titles. Index k labels value k, so the array
			// needs at least six entries once values 3 to 5 appear.
			historyViewHolder
					.titleText1.setText(activity.tableValues[1] + ":");
			historyViewHolder
					.titleText2.setText(activity.tableValues[2] + ":");
			// Each optional row sets its visibility on both branches, because a recycled view may
			// still carry the state of an earlier row.
			if (((TreatRow)  activity.tableRows
					.get(position)).getTreatMedicineInfoA() != null) {
				// Rows 3 to 5 are shown only when the current record has a value for them and
				// are hidden otherwise.
				historyViewHolder.contentRow3
						.setVisibility(View.VISIBLE);
				historyViewHolder
						.contentText3.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatMedicineInfoA());
				historyViewHolder
						.titleText3.setText(activity.tableValues[3] + ":");
			} else {
				historyViewHolder.contentRow3.setVisibility(View.GONE);
			}

			if (((TreatRow)  activity.tableRows
					.get(position)).getTreatMedicineInfoB() != null) {
				historyViewHolder.contentRow4
						.setVisibility(View.VISIBLE);
				historyViewHolder
						.contentText4.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatMedicineInfoB());
				historyViewHolder
						.titleText4.setText(activity.tableValues[4] + ":");
			} else {
				historyViewHolder.contentRow4.setVisibility(View.GONE);
			}
			// The fifth pair comes from getTreatNote, not from another info field.
			if (((TreatRow)  activity.tableRows
					.get(position)).getTreatNote() != null) {
				historyViewHolder.contentRow5
						.setVisibility(View.VISIBLE);
				historyViewHolder
						.contentText5.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatNote());
				historyViewHolder
						.titleText5.setText(activity.tableValues[5] + ":");
			} else {
				historyViewHolder.contentRow5.setVisibility(View.GONE);
			}
		} else {
			if (convertView == null) {

				
				// The screen width is read only when a view is first inflated; recycled views keep
				// the widths they were given then.
				WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				// Each of the six cells, the date plus five values, gets one sixth of the screen
				// width. For example, a 1080 px screen gives 180 px per cell.
				int width = Math.round(wm.getDefaultDisplay().getWidth()/6.0f);
			
				convertView = inflater.inflate(R.layout.item, null);
				historyViewHolder = new HistoryViewHolder();
				historyViewHolder.dateText = (TextView) convertView
						.findViewById(R.id.date);
				// setWidth fixes each cell at exactly that width, so column edges line up from row
				// to row whatever the text length.
				historyViewHolder.dateText.setWidth(width);
				historyViewHolder.contentText1 = (TextView) convertView
						.findViewById(R.id.content1);
				historyViewHolder.contentText1.setWidth(width);
				historyViewHolder.contentText2 = (TextView) convertView
						.findViewById(R.id.content2);
				historyViewHolder.contentText2.setWidth(width);
				historyViewHolder.contentText3 = (TextView) convertView
						.findViewById(R.id.content3);
				historyViewHolder.contentText3.setWidth(width);
				historyViewHolder.contentText4 = (TextView) convertView
						.findViewById(R.id.content4);
				historyViewHolder.contentText4.setWidth(width);
				historyViewHolder.contentText5 = (TextView) convertView
						.findViewById(R.id.content5);
				historyViewHolder.contentText5.setWidth(width);
				convertView.setTag(historyViewHolder);
			} else {
				historyViewHolder = (HistoryViewHolder) convertView
						.getTag();
			}
			
			// The count is 1-based, so the first row gets the odd-row color and every second row
			// is white.
			if ((position + 1) % 2 == 0) {
				// The color is set on every call, not only on inflate, since a recycled view may
				// have sat at a position of the other parity.
				convertView.setBackgroundColor(activity.getResources()
						.getColor(R.color.white));
			} else {
				convertView
						.setBackgroundColor(activity.getResources()
								.getColor(R.color.yigan_odd_row_background));
			}

			// Null or empty values clear the cell, so a recycled view does not keep the previous
			// row's text.
			if (((TreatRow) activity.tableRows.get(position)).getTreatTime() != null) {
				// Dashes become dots as in the table branch, but here a null time is written as an
				// empty string explicitly.
				historyViewHolder.dateText.setText(((TreatRow)  activity.tableRows.get(position)).getTreatTime()
						.replace("-", "."));

			} else {
				historyViewHolder.dateText.setText("");
			}
			
			// The escaped sequence "%2b" is shown as "+". Only the lowercase form is replaced.
			if (((TreatRow)  activity.tableRows.get(position)).getTreatMedicine() != null && !"".equals(((TreatRow)  activity.tableRows.get(position)).getTreatMedicine())) {
				historyViewHolder
						.contentText1.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatMedicine()
								.replace("%2b", "+"));
			} else {
				historyViewHolder.contentText1.setText("");
			}
			// Values 2 to 5 follow the same rule as value 1: null or empty clears the cell,
			// otherwise "%2b" is turned into "+".
			if (((TreatRow)  activity.tableRows.get(position)).getTreatMedicineInfo() != null && !"".equals(((TreatRow)  activity.tableRows.get(position)).getTreatMedicineInfo())) {
				historyViewHolder
						.contentText2.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatMedicineInfo()
								.replace("%2b", "+"));
				
			} else {
				historyViewHolder.contentText2.setText("");
			}
			if (((TreatRow)  activity.tableRows.get(position)).getTreatMedicineInfoA() != null && !"".equals(((TreatRow)  activity.tableRows.get(position)).getTreatMedicineInfoA())) {
				historyViewHolder
						.contentText3.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatMedicineInfoA()
								.replace("%2b", "+"));
			} else {
				historyViewHolder.contentText3.setText("");
			}
			if (((TreatRow)  activity.tableRows.get(position)).getTreatMedicineInfoB() != null && !"".equals(((TreatRow)  activity.tableRows.get(position)).getTreatMedicineInfoB())) {
				historyViewHolder
						.contentText4.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatMedicineInfoB()
								.replace("%2b", "+"));
			} else {
				historyViewHolder.contentText4.setText("");
			}
			// The grid's columns are therefore TreatTime, TreatMedicine, TreatMedicineInfo,
			// TreatMedicineInfoA, TreatMedicineInfoB and TreatNote, in that order.
			if (((TreatRow)  activity.tableRows.get(position)).getTreatNote() != null && !"".equals(((TreatRow)  activity.tableRows.get(position)).getTreatNote())) {
				historyViewHolder
						.contentText5.setText(((TreatRow)  activity.tableRows
								.get(position)).getTreatNote()
								.replace("%2b", "+"));
			} else {
				historyViewHolder.contentText5.setText("");
			}

		}
		
		return convertView;
	}

}
