/*
 * Builds each chart-history row from a CaseRecord. A field whose id matches the first chartKey
 * entry or activity.firstItemId fills the date text, and one matching the second entry fills the
 * hospital text. The remaining fields pass through activity.extractFieldValues and are drawn
 * according to activity.chartType, followed by a scrollable strip with one thumbnail per image
 * URL. Rows are recycled through ChartItemViewHolder, so each bind clears the dynamic container
 * first. The fields imageUrls and itemCount are overwritten on every getView call.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.FieldValue;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class ChartDataListAdapter extends BaseAdapter {
	/**
	 * Supplies the chart type, label factory, formatting, image loading and cut-line helpers used
	 * while binding, and both click listeners read it.
	 */
	final CaseHistoryThreeInfoActivity activity;
	Context context;
	/**
	 * Used as a loop bound, first for the record's field count and then for the count after
	 * extractFieldValues; between calls it keeps the value from the last bound row.
	 */
	int itemCount = 0;
	List data;
	/**
	 * Image URLs of the most recently bound record, replaced on every getView call.
	 */
	List imageUrls;
	LayoutInflater inflater = null;
	/**
	 * Pixel width given to each row's right-hand panel.
	 */
	private int rightWidth = 0;
	/**
	 * Comma-split chartKey, where index 0 selects the date field and index 1 selects the hospital
	 * field; for example, "date,hospital" gives two keys.
	 */
	String[] columnKeys;
	/**
	 * Each of these is created once in the constructor and shared by every row built here, so
	 * changing one affects all rows that use it.
	 */
	LinearLayout.LayoutParams rowParams, columnParams, cellParams,
			separatorParams, contentParams, fullParams, textParams,
			imageParams, wrapParams, scrollParams,halfCellParams;
	WindowManager windowManager;
	private int halfWidth;

	public ChartDataListAdapter(CaseHistoryThreeInfoActivity activity, 
			List list,
			Context context, int right_width, String chartKey) {
		super();
		this.activity = activity;
		columnKeys = chartKey.split(",");
		fullParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Half of the screen width left after the left margin. With a 1080 px screen and a 40 px
		// margin this is 520, which gives 520 px label and cell columns and 260 px value and unit
		// cells.
		halfWidth = (windowManager.getDefaultDisplay().getWidth() - activity.getResources()
				.getDimensionPixelSize(
                        R.dimen.chart_list_line_layout_margin_left)) / 2;

		// Screen width minus the left margin and the line right padding; the inset separators use
		// this width and are shifted right by the same left margin.
		int width = windowManager.getDefaultDisplay().getWidth()
				- activity.getResources().getDimensionPixelSize(
						R.dimen.chart_list_line_layout_margin_left)
				- activity.getResources().getDimensionPixelSize(
						R.dimen.chart_list_line_padding_right);
		separatorParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		separatorParams.setMargins(
				activity.getResources().getDimensionPixelSize(
						R.dimen.chart_list_line_layout_margin_left), 0, 0, 0);
		contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentParams.setMargins(
				activity.getResources().getDimensionPixelSize(
						R.dimen.chart_list_line_layout_margin_left), 0, 0, 0);
		this.data = list;
		this.context = context;
		this.rightWidth = right_width;
		inflater = LayoutInflater.from(activity);
		rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		columnParams = new LinearLayout.LayoutParams(halfWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		cellParams = new LinearLayout.LayoutParams(halfWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The value and unit sit side by side inside a halfWidth cell, so each takes half of that
		// cell.
		halfCellParams = new LinearLayout.LayoutParams(halfWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The dimension is read in pixels and then passed through dip2px, so the margin scales
		// twice with density. Keep this consistent with the other text margins if one is changed.
		halfCellParams.setMargins(0, BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_top)), 0, BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_bottom)));
		
		columnParams.setMargins(0, BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_top)), 0, BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_bottom)));
		// The right margin uses the plain pixel dimension, while the top and bottom margins go
		// through dip2px.
		textParams.setMargins(
						0, 
						BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_top)),
						activity.getResources().getDimensionPixelSize(R.dimen.chart_list_line_layout_margin_left_right),
						BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_text_margin_bottom))
					 ); 
		// Square thumbnail whose side is the image dimension passed through dip2px.
		imageParams = new LinearLayout.LayoutParams(BaseActivity.dip2px(context, activity.getResources().getDimension(R.dimen.image_view_width_height)),
				BaseActivity.dip2px(context, activity.getResources().getDimension(R.dimen.image_view_width_height)));
		imageParams.setMargins(0, 0, BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(R.dimen.chart_imageview_margin_right)), 0);
		wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		

		// Width of the thumbnail strip; it subtracts chart_list_padding_right rather than
		// chart_list_line_padding_right, so it differs from the separator width whenever those two
		// dimensions differ.
		int window_width = windowManager.getDefaultDisplay().getWidth()
				- activity.getResources().getDimensionPixelSize(
						R.dimen.chart_list_line_layout_margin_left)
				- activity.getResources().getDimensionPixelSize(
						R.dimen.chart_list_padding_right);
		scrollParams = new LinearLayout.LayoutParams(window_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollParams.setMargins(activity.getResources().getDimensionPixelSize(
                        R.dimen.chart_list_line_layout_margin_left),
                BaseActivity.dip2px(context, activity
						.getResources().getDimensionPixelSize(
								R.dimen.chart_imageview_line_layout_margin_top_bttom)), 0,
				BaseActivity.dip2px(context, activity.getResources().getDimensionPixelSize(
						R.dimen.chart_imageview_line_layout_margin_top_bttom)));
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("position", "position=" + position);
		try {
			ChartItemViewHolder chartItemViewHolder = null;
			// Child views are inflated and looked up only for a fresh row; a recycled row reuses
			// the holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chart_list_item, null);
				chartItemViewHolder =  new ChartItemViewHolder();
				chartItemViewHolder.dateView = (TextView) convertView
						.findViewById(R.id.tv_date);
				chartItemViewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left);
				chartItemViewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);
				chartItemViewHolder.hospitalView = (TextView) convertView.findViewById(R.id.tv_hospital);
				chartItemViewHolder.chartContainer = (LinearLayout) convertView.findViewById(R.id.line_chart_List);
				// The left panel fills the row width, while the right panel gets the fixed
				// rightWidth passed to the constructor.
				LinearLayout.LayoutParams leftRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				chartItemViewHolder.leftLayout.setLayoutParams(leftRowParams);
				LinearLayout.LayoutParams rightRowParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				chartItemViewHolder.rightLayout.setLayoutParams(rightRowParams);
				convertView.setTag(chartItemViewHolder);
			} else {
				chartItemViewHolder = (ChartItemViewHolder) convertView.getTag();
			}
			// A recycled row still holds the previous record's field rows and thumbnail strip, so
			// without this step new children would stack onto the old ones.
			chartItemViewHolder.chartContainer.removeAllViews();
			Log.d("position2", "position2=" + position);
			List fieldValueList = ((CaseRecord)data.get(position)).getFieldValues();
			Log.d("getview_fieldValueList_size", fieldValueList.size()+"");
			this.imageUrls = ((CaseRecord)data.get(position)).getImageUrls();
			itemCount = fieldValueList.size();
			List imageList = new ArrayList();
			// For example, with chartKey "date,hospital", a field with id "date" sets dateView,
			// "hospital" sets hospitalView, and any other field is queued for the chart rows. A
			// null value blanks the text so a recycled row shows no stale value.
			for (int i = 0; i < itemCount; i++) {
				FieldValue fieldValue = (FieldValue) fieldValueList.get(i);

				if ((columnKeys.length > 0 && columnKeys[0].equals(fieldValue
                        .getFieldId())) || fieldValue.getFieldId().equalsIgnoreCase(activity.firstItemId)) {
					if (fieldValue.getValue() != null) {
						chartItemViewHolder.dateView.setText(fieldValue.getValue());
					} else {
						chartItemViewHolder.dateView.setText("");
					}
					
					
				} else if (columnKeys.length >= 2 && fieldValue != null
						&& columnKeys[1].equals(fieldValue.getFieldId())) {
					if (fieldValue.getValue() != null) {
						chartItemViewHolder.hospitalView.setText(fieldValue.getValue());
					} else {
						chartItemViewHolder.hospitalView.setText("");
					}

			
				} else {
					imageList.add(fieldValue);
				}
			}
			// Only the list returned here is drawn, and itemCount switches to its size for the
			// loop below.
			List fieldList = activity.extractFieldValues(imageList);
			itemCount = fieldList.size();

			// Sets the thumbnail count and is also passed to addCutLine.
			int picNum = imageUrls.size();
			ImageView imageView = null;
			for (int i = 0; i < itemCount; i++) {
				final FieldValue fieldValue = (FieldValue) fieldList.get(i);

				// For each field, layout stacks vertically, layoutContent holds the row with its
				// left margin, and layoutT is the halfWidth cell for value and unit.
				LinearLayout layout = new LinearLayout(context);
				LinearLayout layoutT = new LinearLayout(context);
				layoutT.setOrientation(LinearLayout.HORIZONTAL);
				layoutT.setLayoutParams(cellParams);
				LinearLayout layoutContent = new LinearLayout(
						activity.getApplicationContext());
				layoutContent.setOrientation(LinearLayout.HORIZONTAL);
				layoutContent.setLayoutParams(contentParams);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setLayoutParams(rowParams);

				// Line-style charts draw one horizontal row: the name label at halfWidth, then a
				// right-aligned value and a left-aligned unit.
				if ("buttonline".equals(activity.chartType)
						|| "line".equals(activity.chartType)
						|| "logline".equals(activity.chartType)
						|| "list".equals(activity.chartType)) {
						TextView textView = activity.createLabel(columnParams);
						TextView textView_other = activity.createLabel(halfCellParams);
						
						textView.setTextColor(activity.getResources().getColor(R.color.hospital_text_color));
						TextView textView2 = activity.createLabel(halfCellParams);
						textView2.setTextColor(activity.getResources().getColor(R.color.hospital_text_color));
					
						// List mode keeps the value flush against the unit; the other line types
						// pad it on the right.
						if (!"list".equals(activity.chartType)) {
							textView2.setPadding(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.chart_list_padding_right), 0);
						}
						textView2.setGravity(Gravity.RIGHT);
						textView_other.setTextColor(activity.getResources().getColor(R.color.hospital_text_color));
						textView_other.setGravity(Gravity.LEFT);
						if (fieldValue != null) {
							// Logline shows the value through formatScientific and leaves the unit
							// empty. The other types show the value with its unit, or "--" with no
							// unit when the value is null or empty.
							if ("logline".equals(activity.chartType)) {
								textView2
										.setText(activity.formatScientific(fieldValue.getValue()));
							} else {
								if (fieldValue.getValue() != null
										&& !"".equals(fieldValue.getValue())) {
									textView2.setText(fieldValue.getValue());
									textView_other.setText(fieldValue.getUnit());
								} else {
									textView2.setText("--");
								}
							}
						}
						if (i != itemCount) {
							imageView = new ImageView(activity.getApplicationContext());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setImageResource(R.drawable.cut_off_rule);
							// The first row's separator spans the full width; later ones use the
							// shared separatorParams, which are inset by the left margin and
							// narrowed by the right padding, so the first needs its own params
							// object.
							if (i == 0) {
								LinearLayout.LayoutParams separatorParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								imageView.setLayoutParams(separatorParams);
							}else{
								imageView.setLayoutParams(separatorParams);
							}
							layout.addView(imageView);
						}

						// Children are added left to right: the name first, then the cell holding
						// the value followed by the unit.
						textView.setText(fieldValue.getName());
						layoutContent.addView(textView);
						layoutT.addView(textView2);
						layoutT.addView(textView_other);
						layoutContent.addView(layoutT);
						layout.addView(layoutContent);
					
				} else if ("table".equals(activity.chartType)) {
					

					// Table charts stack a title, which gets a trailing colon, above the value
					// text, both at full width.
					LinearLayout tableLayout = new LinearLayout(
							activity);
					tableLayout.setOrientation(LinearLayout.VERTICAL);
					tableLayout.setLayoutParams(fullParams);
					TextView tvTitle = activity.createLabel(null);

					tvTitle.setTextColor(activity.getResources().getColor(R.color.hospital_text_color));
					tvTitle.setLayoutParams(textParams);

					TextView tvValue = activity.createLabel(null);
					tvValue.setLayoutParams(textParams);
					tvValue.setTextColor(activity.getResources().getColor(
									R.color.hospital_text_color));
					tableLayout.addView(tvTitle);
					// addCutLine is called between the title and the value, and again after the
					// value for every row except the last (i == itemCount - 1).
					activity.addCutLine(i, picNum,imageView, separatorParams, tableLayout);
					if (fieldValue != null) {
						if (fieldValue != null
								&& fieldValue.getName() != null) {
							tvTitle.setText(fieldValue
									.getName() + ":");
							if (fieldValue.getValue() != null
									&& !"".equals(fieldValue
											.getValue())) {
								tvValue.setText(fieldValue.getValue());

							} else {
								tvValue.setText("--");
							}
						}
					}
					// Extra line spacing comes from the dimension passed through dip2px, with a
					// multiplier of 1.
					tvValue.setLineSpacing(BaseActivity.dip2px(activity, activity.getResources()
							.getDimensionPixelSize(
									R.dimen.line_spacing_extra)), 1.0f);
					tableLayout.addView(tvValue);
					if (i != itemCount - 1) {
						activity.addCutLine(i, picNum,imageView, separatorParams, tableLayout);
					}
					layoutContent.addView(tableLayout);
					layout.addView(layoutContent);
					
				
				
				}

				// For any other chartType, an empty layout is added for each field.
				chartItemViewHolder.chartContainer.addView(layout);
			}

			// Position and view are stored as tags so ChartItemClickListener can remove the right
			// record and close the swiped panel. They are set on every bind because a recycled
			// view may now show another position.
			chartItemViewHolder.rightLayout.setTag(R.id.item_right_position_id, position);
			chartItemViewHolder.rightLayout.setTag(R.id.item_right_position_view, convertView);
			chartItemViewHolder.rightLayout.setOnClickListener(new ChartItemClickListener(this));
			// Thumbnails go in a HorizontalScrollView so any number of images fits on one
			// scrollable line.
			HorizontalScrollView scrollView = new HorizontalScrollView(context);
			scrollView.setLayoutParams(scrollParams);
			LinearLayout ll1 = new LinearLayout(context);
			ll1.setOrientation(LinearLayout.HORIZONTAL);
			ll1.setLayoutParams(wrapParams);
			scrollView.addView(ll1);
			for (int i = 0; i < picNum; i++) {
				// Each thumbnail shows a placeholder drawable until activity.loadImage receives
				// the URL at the same index.
				ImageView imageView1 = new ImageView(context);
				imageView1.setLayoutParams(imageParams);
				imageView1.setImageResource(R.drawable.chart_list_data_pic);
				ll1.addView(imageView1);
				imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i < picNum) {
					activity.loadImage((String) imageUrls.get(i),
							imageView1);
				}
				imageView1.setOnClickListener(new ChartImageClickListener(this));
			}

			chartItemViewHolder.chartContainer.addView(scrollView);
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoActivity--ChartDataListAdapter--getView"
							+ e.toString());
		}
		return convertView;
	}
}
