/*
 * Adapter that shows each CaseRecord in items as a row with its date and a total score. The score
 * is taken from the field named by scoreKey. Rows are recycled through a ViewHolder kept in the
 * view's tag. Each row's right-hand area carries its position and row view as tags for
 * ItemRightClickListener, which removes entries from items directly and then calls
 * notifyDataSetChanged here.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

class JudgeItemAdapter extends BaseAdapter {
	
	List items;
	
	private LayoutInflater inflater;
	
	/**
	 * Width in pixels of each row's right-hand area, applied when a row is first inflated.
	 */
	private int itemWidth;
	
	Context context;
	
	/**
	 * Key looked up in each record's field map to find its score.
	 */
	String scoreKey = "";
	
	/**
	 * Scratch state for the row being bound, overwritten on every getView call.
	 */
	private CaseRecord currentItem;
	
	final CaseHistoryThreeInfoActivity activity;
	
	public JudgeItemAdapter(final CaseHistoryThreeInfoActivity caseHistoryThreeInfoActivity, final Context context, final List items, final int itemWidth, final String key) {
		this.activity = caseHistoryThreeInfoActivity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.itemWidth = itemWidth;
		this.context = context;
		scoreKey = key;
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
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return position;
	}

	/**
	 * Field map of the record being bound, rebuilt on each getView call.
	 */
	private HashMap scoreMap = null;
	
	//在Adapter中放置缓存
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its right area sized; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.judge_item, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.judge_date);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);
			//动态设置右边item宽度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, 
	        		LinearLayout.LayoutParams.FILL_PARENT);  
			holder.rightLayout.setLayoutParams(params);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		currentItem = (CaseRecord)items.get(position);
		scoreMap = CommonUtils.toFieldMap(currentItem.getFieldValues());
		// A missing scoreKey entry gives a null FieldValue; the exception is logged and the score
		// text is cleared.
		try {
			FieldValue fv = (FieldValue)scoreMap.get(scoreKey);
			holder.scoreText.setText("总分"+fv.getValue());
		} catch (Exception e) {
			holder.scoreText.setText("");
			CommonUtils.logError(CaseHistoryThreeInfoActivity.class, "getView", e);
		}
		holder.dateText.setText(currentItem.getDate());
		// The position tag is set on every bind because a recycled row shows a different item each
		// time.
		holder.rightLayout.setTag(R.id.item_right_position_id, position);
		holder.rightLayout.setTag(R.id.item_right_position_view, convertView);
		holder.rightLayout.setOnClickListener(new ItemRightClickListener(this));
		return convertView;
	}

		
}
