/*
 * Feeds an expandable list whose groups are lists of TreatRow sharing one header, and whose
 * children are single rows wrapped in a TwoPanelScrollView with a delete button on the right.
 * Headers show the first row's treat time reformatted by formatDate. Row taps go to
 * ChildClickListener and delete taps to ChildRemoveClickListener; both find the row through
 * position tags set here. buildParams removes a record from local storage and builds request
 * parameters carrying its content under data type D.
 */
package com.lordator.xmlmha.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.CaseHistoryThreeInfoAddActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.TreatRow;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.view.TwoPanelScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ExpandableDataAdapter extends BaseExpandableListAdapter {
	/**
	 * Outer list of groups; each element is itself a List of TreatRow, and the click listeners
	 * index into it directly.
	 */
	List groups;
	CaseLoader caseRepository;

	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;
	Context context;
	Activity activity;

	View emptyView;
	ExpandableListView listView;
	View headerView;

	boolean compact;

	public ExpandableDataAdapter(Context act, List groupList,
			CaseLoader repository, Activity act2, View emptyView,
			ExpandableListView listView, View headerView, boolean compact) {
		this.groups = groupList;
		context = act;
		groupInflater = LayoutInflater.from(act);
		childInflater = LayoutInflater.from(act);
		this.caseRepository = repository;
		this.activity = act2;

		this.emptyView = emptyView;
		this.listView = listView;
		this.headerView = headerView;
		this.compact = compact;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	// 必须覆写
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try {
			// A null or empty group, or any exception while building the header, makes this return
			// null instead of a view.
			if (groups.get(groupPosition) == null
					|| ((List) groups.get(groupPosition)).size() <= 0) {
				return null;
			}
			convertView = groupInflater.inflate(R.layout.casefour_group_item,
					null);
			TextView treatTimeView = (TextView) convertView
					.findViewById(R.id.casetime);
			ImageView lansediandian = (ImageView) convertView
					.findViewById(R.id.lansedian);
			String treatTime = ((TreatRow) ((List) groups.get(groupPosition)).get(0))
					.getTreatTime();
			// formatDate throws java.text.ParseException, which the android.net.ParseException
			// catch does not match, so a bad date falls into the generic catch and the header
			// keeps its layout's text.
			try {
				treatTime = formatDate(treatTime);
				treatTimeView.setText(treatTime + "");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override

	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) groups.get(groupPosition)).size();
	}

	@Override
	// 必需覆写
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Each call inflates a new child layout and a new TwoPanelScrollView; convertView is never
		// reused.
		convertView = childInflater.inflate(R.layout.casefour_child_item, null);
		TextView yaowutitle = (TextView) convertView
				.findViewById(R.id.yaowutitle);

		TextView yaowufangfa = (TextView) convertView
				.findViewById(R.id.yaowufangfa);

		String medicine = ((TreatRow) ((List) groups.get(groupPosition))
				.get(childPosition)).getTreatMedicine();
		String medicineinfo = ((TreatRow) ((List) groups.get(groupPosition))
				.get(childPosition)).getTreatMedicineInfo();

		String medicineinfoA = ((TreatRow) ((List) groups.get(groupPosition))
				.get(childPosition)).getTreatMedicineInfoA();

		String medicineinfoB = ((TreatRow) ((List) groups.get(groupPosition))
				.get(childPosition)).getTreatMedicineInfoB();

		String note = ((TreatRow) ((List) groups.get(groupPosition)).get(childPosition))
				.getTreatNote();
		
		// The delete button becomes the right panel of the two-panel row, with the inflated row
		// content as the left panel.
		Button deleteBtn = new Button(context);
		deleteBtn.setText("删除");
		deleteBtn.setTextColor(Color.WHITE);
		deleteBtn.setGravity(Gravity.CENTER);
		deleteBtn.setTextSize(20);
		deleteBtn.setBackgroundResource(R.drawable.delete_button_selector);

		TwoPanelScrollView tp = new TwoPanelScrollView(context);
		tp.setLeftView(convertView);
		tp.setRightView(deleteBtn);

		// Both panels carry the group and child positions so the listeners can find the TreatRow
		// without holding a reference to it.
		deleteBtn.setTag(R.id.forGroupPosition, groupPosition);
		deleteBtn.setTag(R.id.forChildPosition, childPosition);
		convertView.setTag(R.id.forGroupPosition, groupPosition);
		convertView.setTag(R.id.forChildPosition, childPosition);

		// Compact mode shows the name plus the combined detail line below. Otherwise the A info,
		// when non-empty, gets its own visible line and the detail line is hidden.
		if (compact) {
			yaowutitle.setText(medicine);
		} else {
			yaowutitle.setText(medicine);

			if (medicineinfoA != null && !"".equals(medicineinfoA)) {
				TextView pingyunfen = (TextView) convertView
						.findViewById(R.id.pingyunfen);
				pingyunfen.setText(medicineinfoA);
				pingyunfen.setVisibility(View.VISIBLE);
			}

			 yaowufangfa.setVisibility(View.GONE);
		}

		String treatTime = ((TreatRow) ((List) groups.get(groupPosition)).get(0))
				.getTreatTime();
		// Null A, B and note become empty before joining with spaces. For info "x", A null, B "y"
		// and note null the text is "x   y ". In non-compact mode the line was hidden above and
		// nothing here shows it again.
		if(medicineinfo != null){
            medicineinfoA = medicineinfoA == null ? "" : medicineinfoA;
            medicineinfoB = medicineinfoB == null ? "" : medicineinfoB;
            note = note == null ? "" : note;
            yaowufangfa
                    .setText(medicineinfo + " " + " " + medicineinfoA + " " + medicineinfoB + " " + note);
        }else{
            yaowufangfa.setVisibility(View.GONE);
        }
		 
		
		convertView.setOnClickListener(new ChildClickListener(this, tp));


		deleteBtn.setOnClickListener(new ChildRemoveClickListener(this));


		return tp;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Parses with pattern yyyy-MM-dd and reformats as yyyy年MM月dd日, building new formatters on each
	 * call.
	 */
	private String formatDate(String dateStr) throws java.text.ParseException {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf1.parse(dateStr);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf2.format(date);
	}

	/**
	 * The record is deleted locally and the unsynced and refresh flags are set before anything is
	 * built, so even a null return leaves the local copy gone.
	 */
	List buildParams(CaseRecord record) {
		List list = null;
		try {
			UploadData data = new UploadData();
			BaseActivity.isSynced = false;
			caseRepository.deleteLocalData(record.getId(), context);
			BaseActivity.needRefresh = true;
			BaseActivity.dataChanged = true;
			// Starts from the common API parameters and appends one Data pair. It holds the JSON
			// of an UploadData with type D, the record id and content, the user, doctor, project
			// and operator ids, and the current history data's id in lower case as device type.
			list = ApiConfig.buildCommonParams();
			data.setDataType("D");
			data.setId(record.getId());
			data.setUserId(BaseActivity.getUserCode());
			data.setDoctorId(CommonUtils.getUserId(context));
			data.setProjectId(CommonUtils.getUserAttribute(context, "projectId"));
			data.setOperatorId(BaseActivity.getUserCode());
			data.setDeviceType(BaseActivity.currentHistoryData.getId().toLowerCase());
			data.setData(record.getContent());
			list.add(new BasicNameValuePair("Data", CommonUtils
					.recordToJson(data)));
		} catch (Exception e) {
            // Any failure, including a null currentHistoryData, is logged and makes the method
            // return null.
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class,
                    "putDataToListParams(Data data)", e);
            list = null;
		}
		return list;
	}
}
