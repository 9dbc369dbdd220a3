/*
 * Builds one chart bitmap and one view group per configured chart when an intent arrives, and
 * leaves the results in static lists on BaseActivity. Each intent clears
 * BaseActivity.chartLayouts, then runs a ChartLoadThread and waits for it to finish. Records come
 * from CaseLoader and from the saved JSON. Undated ones are dropped, the rest are sorted by date
 * and grouped by config code, and each comma group of value fields is drawn through addDataToArray
 * and showLineChart2. Each bitmap is saved under the index its layout will take in chartLayouts,
 * so bitmaps and layouts must be added in step. Fields such as seriesNames, chartType and
 * chartView carry state between the steps of one chart, while the treatment fields stay cached for
 * the service instance.
 */
package com.lordator.xmlmha.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.R;
import com.lordator.xmlmha.adapter.DateOrderComparator;
import com.lordator.xmlmha.model.CaseHistoryItem;
import com.lordator.xmlmha.model.ChartPoint;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.view.ChartView;
import com.lordator.xmlmha.view.TreatMedicineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChartService extends IntentService {
	/**
	 * Rebuilt for every chart. showLineChart2 reads its pointByLabel map after buildChart to place
	 * the treatment strip.
	 */
	private ChartView chartView;
	/**
	 * Legend names for the chart being built. addDataToArray reallocates it on each call and
	 * showLineChart2 hands the same array to the view.
	 */
	private String[] seriesNames;
	/**
	 * Set to "logline" by buildCharts. addEmptyChart and showLineChart2 reset it to "", so it only
	 * affects the next chart drawn after it is set.
	 */
	private String chartType = "";
	/**
	 * Records parsed from the saved JSON. loadChartData refills it, and loadSortedRecords merges
	 * it with the CaseLoader records.
	 */
	private List chartItems;
	/**
	 * Fill-width, wrap-height params, created anew for each intent.
	 */
	LinearLayout.LayoutParams chartParams;
	private CaseHistory selectedTreatment;
	private String dataKey;
	private String itemName;

	public ChartService(String name) {
		super(name);

	}

	/**
	 * Android instantiates services through a public no-argument constructor, so this one must
	 * stay. It passes an empty worker-thread name.
	 */
	public ChartService() {
		super("");
	}

	// Will be called asynchronously by Android
	@Override
	protected void onHandleIntent(Intent intent) {
		// Each intent rebuilds the whole set of charts. Because bitmap indexes are taken from this
		// list's size, it has to start empty.
		BaseActivity.chartLayouts.clear();
		chartParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// onHandleIntent waits for this thread, so intents are handled one at a time and the
		// service does not stop while the thread still fills the shared static lists.
		ChartLoadThread loadThread = new ChartLoadThread(ChartService.this);
		loadThread.start();
		try {
			loadThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that join cleared, so the worker thread still sees the
			// interruption.
			Thread.currentThread().interrupt();
		}

	}

	/**
	 * Replaces chartItems with a fresh list, then fills it from the JSON string stored by
	 * DataHelper. If the string is not a valid JSON array, the trace is printed and chartItems
	 * stays empty.
	 */
	public void loadChartData() {
		chartItems = new ArrayList();
		DataHelper dataHelper = new DataHelper(getApplicationContext());
		String savedArrayString = dataHelper
				.loadJson(getApplicationContext());

		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(savedArrayString);
			HttpUtil.parseRecords(jsonArray, chartItems, getApplicationContext(), true);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Produces one or more chart layouts per ChartConfig in BaseActivity.chartConfigs, in config
	 * order. It also rebuilds BaseActivity.caseHistoryItems with one name/code entry per config.
	 * When the config list is null, nothing is rebuilt and the lists from earlier runs stay as
	 * they were.
	 */
	void buildCharts(LinearLayout.LayoutParams params) {
		final List cfgs = BaseActivity.chartConfigs;
		if(cfgs != null)
		{
		// Also reloads chartItems, so the saved JSON is read again on every call.
		List recordItems = loadSortedRecords(getApplicationContext(), cfgs);
		int seriesCount = cfgs.size();
		BaseActivity.caseHistoryItems = new ArrayList<CaseHistoryItem>();
		// Sized to the config count. Nothing in this class fills its entries.
		BaseActivity.chartTitles = new String[cfgs.size()];

		for (int i = 0, size = cfgs.size(); i < size; i++) {
			CaseHistoryItem caseHistoryItem = new CaseHistoryItem();
			caseHistoryItem.name = ((ChartConfig) cfgs.get(i)).getName();
			caseHistoryItem.code = ((ChartConfig) cfgs.get(i)).getCode();
			BaseActivity.caseHistoryItems.add(caseHistoryItem);

			List itemList = new ArrayList();
			// Keeps only records whose config type equals this config's code. Since the records
			// are already sorted by date, each per-config list stays in date order.
			if ((recordItems != null) && (recordItems.size() > 0)) {
				for (int j = 0; j < recordItems.size(); j++) {
					if (((ChartConfig) cfgs.get(i)).getCode().equals(
							((CaseRecord) recordItems.get(j)).getConfigType())) {
						itemList.add((CaseRecord) recordItems.get(j));
					}
				}
			}
			// A config with no matching records still gets a placeholder layout, so every config
			// takes at least one slot in chartLayouts.
			if (itemList.size() == 0)
				addEmptyChart();
			else {
				// Cleared first so a logline type from an earlier config does not carry over to
				// this one.
				chartType = "";
				if ("logline".equals(((ChartConfig) cfgs.get(i)).getType())) {
					chartType = "logline";
				}

				buildSeriesCharts(((ChartConfig) cfgs.get(i)).getKeyField(),
						((ChartConfig) cfgs.get(i)).getValueFields(), itemList, params,
						((ChartConfig) cfgs.get(i)).getUnit());
			}
		}
		}
	}

	/**
	 * Adds a placeholder chart with no data points. Its bitmap is saved under the same index
	 * scheme as real charts, so later indexes stay aligned.
	 */
	private void addEmptyChart() {
		chartType = "";
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView img = new ImageView(getApplicationContext());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView txtDate = new TextView(this);
		txtDate.setText("单位：");
		// INVISIBLE rather than GONE keeps the unit label's space, so the placeholder leaves room
		// for a unit line like the real charts do.
		txtDate.setVisibility(View.INVISIBLE);
		txtDate.setLayoutParams(param);

		// Uses the same fixed id as the image view in showLineChart2. No bitmap is attached to the
		// view here.
		img.setId(11);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		chartView = new ChartView(getApplicationContext());
		chartView.setHasYLine(true);
		chartView.setPaintDataType(0x0f);

		chartView.leftMargins = getResources().getDimensionPixelSize(
				R.dimen.chartview_left_margin);
		int top = getResources().getDimensionPixelSize(
				R.dimen.chart_view_marin_top);

		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineParam.setMargins(0, top, 0, 0);

		chartView.setLayoutParams(lineParam);
		chartView.buildChart();

		linearLayout.addView(txtDate);
		// chartLayouts.size() is read before the add below, so the bitmap index equals the
		// position this layout is about to take.
		chartView.saveBitmap(BaseActivity.chartLayouts.size(),
				chartView.chartBitmap);
		linearLayout.addView(img, params);

		BaseActivity.chartLayouts.add(linearLayout);
	
	}

	/**
	 * Splits the key fields on "|" and the value fields on "|" into groups, then splits each group
	 * on "," into series fields. Example: value fields "a,b|c" give two calls to addDataToArray,
	 * one chart with series a and b and one with series c.
	 */
	private void buildSeriesCharts(String dates, String allValues,
			List recordItem, LinearLayout.LayoutParams params, String unit) {
		String[] xData = null;
		String[] Ydata = null;
		List yDataList = new ArrayList();
		List xDataList = new ArrayList();
		xData = dates.split("\\|");
		for (int i = 0; i < xData.length; i++) {
			// One empty list per key field. addDataToArray only uses the first list, filling it
			// with that field's date strings.
			xDataList.add(new ArrayList());
		}
		Ydata = allValues.split("\\|");
		for (int j = 0; j < Ydata.length; j++) {
			String[] values = Ydata[j].split(",");
			yDataList.add(values);
		}
		// The same xDataList is passed to every call, so the date list in its first entry is not
		// reset between groups.
		for (int j = 0; j < yDataList.size(); j++) {
			addDataToArray(recordItem, params, (String[]) yDataList.get(j),
					xData, xDataList, unit);
		}
	}

	/**
	 * Returns the CaseLoader records for the configs plus the JSON records. Records with a null or
	 * empty date are dropped, and the rest are sorted with DateOrderComparator(true).
	 */
	private List loadSortedRecords(Context context, List cfg) {
		loadChartData();

		CaseLoader loader = new CaseLoader(context);
		List values = loader.loadRecords(cfg, getApplicationContext());

		// Appends into the list CaseLoader returned rather than into a copy.
		values.addAll(chartItems);

		List itemsToShow = new ArrayList();

		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			CaseRecord item = (CaseRecord) iterator.next();
			if (item.getDate() != null && (!"".equals(item.getDate()))) {
				itemsToShow.add(item);
			}
		}

		Collections.sort(itemsToShow, new DateOrderComparator(true));
		return itemsToShow;
	}

	/**
	 * Builds one chart from the records for one value-field group. For each record it adds the
	 * date (the first key field) to the label list in yDataList entry 0, and turns each series
	 * field into a ChartPoint in ydataList. It then merges the bounds and calls showLineChart2, or
	 * calls addEmptyChart when there are no dates or no first-series points. The chartParams
	 * parameter shadows the field of the same name.
	 */
	private String addDataToArray(List items,
			LinearLayout.LayoutParams chartParams, String[] subcolumns,
			String[] xData, List yDataList, String unit) {
		// Every slot starts null, and a slot stays null if no record carries that series field.
		seriesNames = new String[subcolumns.length];

		List ydataList = new ArrayList();
		for (int j = 0; j < subcolumns.length; j++) {
			List yList = new ArrayList();
			ydataList.add(yList);
		}
		String valueName = "";
		CaseRecord item;
		HashMap<String, FieldValue> hash;
		FieldValue value;
		for (int i = 0; i < items.size(); i++) {
			try {
				item = (CaseRecord) items.get(i);
				hash = CommonUtils.getFieldMap(item);
				// A record without the date field gives a null value, and the next line then
				// throws. The outer catch logs it and skips the whole record, so neither a label
				// nor a point is added for it.
				value = hash.get(xData[0]);
				((List) yDataList.get(0)).add(value.getValue());
				// Only the first key field supplies the dates. Any further "|" key fields are
				// ignored here.
				String dateValue = value.getValue();

				value = hash.get(subcolumns[0]);
				if (value != null) {
					valueName = value.getName();
					// Ends up as the name from the last record that has this field. It is also
					// what the method returns.
					seriesNames[0] = valueName;
				}
				if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
					
					try{
					ChartPoint p = new ChartPoint();
					p.date = dateValue;
					// Only the first series strips " a" before parsing. The cast truncates toward
					// zero, so "12.7" becomes 12 and "-3.9" becomes -3. Text that does not parse
					// is logged and skipped.
					p.value = (int) Double.parseDouble(value.getValue().replace(" a", ""));
					((List)ydataList.get(0)).add(p);
										
					}catch(Exception e){
						Log.d("error",
								"CaseHistoryThreeInfoActivity--AddDataToArray"
										+ e.getMessage());
					}
				}
				

				// Series after the first are read only for groups of exactly 2 to 5 fields. A
				// group with more than 5 fields charts only its first series.
				if (subcolumns.length == 2) {
					value = hash.get(subcolumns[1]);

					if (value != null) {
						seriesNames[1] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(1)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}

					
					
				}
				if (subcolumns.length == 3) {
					value = hash.get(subcolumns[1]);

					if (value != null) {
						seriesNames[1] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(1)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}

					
					value = hash.get(subcolumns[2]);

					if (value != null) {
						seriesNames[2] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(2)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}
					
					
					
				}
				if (subcolumns.length == 4) {
					value = hash.get(subcolumns[1]);

					if (value != null) {
						seriesNames[1] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(1)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}

					value = hash.get(subcolumns[2]);

					if (value != null) {
						seriesNames[2] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(2)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}
					
					value = hash.get(subcolumns[3]);

					if (value != null) {
						seriesNames[3] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(3)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}
				}
				if (subcolumns.length == 5) {
					value = hash.get(subcolumns[1]);

					if (value != null) {
						seriesNames[1] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(1)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}

					value = hash.get(subcolumns[2]);

					if (value != null) {
						seriesNames[2] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(2)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}
					
					value = hash.get(subcolumns[3]);

					if (value != null) {
						seriesNames[3] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(3)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}
					value = hash.get(subcolumns[4]);

					if (value != null) {
						seriesNames[4] = value.getName();
					}

					if (value != null && value.getValue() != null && (!"".equals(value.getValue()))) {
							
							try{
								
							ChartPoint p = new ChartPoint();
							p.date = dateValue;
							p.value = (int)Double.parseDouble(value.getValue());
							((List)ydataList.get(4)).add(p);
							}catch(Exception e){
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray"
												+ e.getMessage());
							}
					}
				}
			} catch (Exception e) {
				CommonUtils.logError(ChartService.class,
						"addDataToArray", e);
			}
		}
		
		String[] xTickLabels = new String[0];
		
		String[] xLables1 = new String[3];
		int yMaxValue = 0;
		int yMaxValue0 = 0;
		int yMaxValue1 = 0;
		int yMaxValue2 = 0;
		int yMaxValue3 = 0;
		int yMaxValue4 = 0;
		int yMinValue = 0;
		int yMinValue0 = 0;
		int yMinValue1 = 0;
		int yMinValue2 = 0;
		int yMinValue3 = 0;
		int yMinValue4 =0;
		
		
		
		ChartPoint[] pointList0 = null;
		ChartPoint[] pointList1 = null;
		ChartPoint[] pointList2 = null;
		ChartPoint[] pointList3 = null;
		ChartPoint[] pointList4 = null;
		
		pointList0  = CommonUtils.toItemArray((List)ydataList.get(0));
		// A series with no points keeps a null array and bounds of 0. Those zeros still take part
		// in the combined bounds below.
		if(subcolumns.length == 2)
		{
			if(((List)ydataList.get(1)).size() > 0){
			pointList1 = CommonUtils.toItemArray((List)ydataList.get(1));
			yMaxValue1 = CommonUtils.maxScore((List) ydataList
					.get(1));
			yMinValue1 = CommonUtils.minScore((List) ydataList
					.get(1));
					}
		}
		if (subcolumns.length == 3) {
			if(((List)ydataList.get(1)).size() > 0){
			pointList1 = CommonUtils.toItemArray((List)ydataList.get(1));
			yMaxValue1= CommonUtils.maxScore(
					(List) ydataList.get(1));
			yMinValue1= CommonUtils.minScore((List) ydataList
					.get(1));
			}
			
			if(((List)ydataList.get(2)).size() > 0){
				pointList2 = CommonUtils.toItemArray((List)ydataList.get(2));
							
			yMaxValue2= CommonUtils.maxScore(
					(List) ydataList.get(2));
			
				yMinValue2= CommonUtils.minScore((List) ydataList
					.get(2));
			}
			
		}
		if (subcolumns.length == 4) {
			if(((List)ydataList.get(1)).size() > 0){
				pointList1 = CommonUtils.toItemArray((List)ydataList.get(1));
							
			yMaxValue1= CommonUtils.maxScore((List) ydataList
					.get(1));
			yMinValue1= CommonUtils.minScore((List) ydataList
					.get(1));
				}
		
			if(((List)ydataList.get(2)).size() > 0){
				pointList2 = CommonUtils.toItemArray((List)ydataList.get(2));
			yMaxValue2= CommonUtils.maxScore((List) ydataList
					.get(2));
				yMinValue2= CommonUtils.minScore((List) ydataList
					.get(2));
				}
			
			if(((List)ydataList.get(3)).size() > 0){
				pointList3 = CommonUtils.toItemArray((List)ydataList.get(3));
			yMaxValue3= CommonUtils.maxScore((List) ydataList
					.get(3));
				yMinValue3= CommonUtils.minScore((List) ydataList
					.get(3));
			}
		}
		if (subcolumns.length == 5) {
			if(((List)ydataList.get(1)).size() > 0){
				pointList1 = CommonUtils.toItemArray((List)ydataList.get(1));
			yMaxValue1= CommonUtils.maxScore((List) ydataList
					.get(1));
			yMinValue1= CommonUtils.minScore((List) ydataList
					.get(1));
			}
			if(((List)ydataList.get(2)).size() > 0){
				pointList2 = CommonUtils.toItemArray((List)ydataList.get(2));
			yMaxValue2= CommonUtils.maxScore((List) ydataList
					.get(2));
			yMinValue2= CommonUtils.minScore((List) ydataList
					.get(2));
				}
			
			if(((List)ydataList.get(3)).size() > 0){
				pointList3 =CommonUtils.toItemArray((List)ydataList.get(3));
			yMaxValue3= CommonUtils.maxScore((List) ydataList
					.get(3));
			yMinValue3= CommonUtils.minScore((List) ydataList
					.get(3));
			}
			
			if(((List)ydataList.get(4)).size() > 0){
				pointList4 =CommonUtils.toItemArray((List)ydataList.get(4));
			yMaxValue4= CommonUtils.maxScore((List) ydataList
					.get(4));
			yMinValue4= CommonUtils.minScore((List) ydataList
					.get(4));
			}
		}
		
		// One label per record that had a date field, including records whose values were empty or
		// unparseable. The label count can therefore exceed the point count.
		xTickLabels = (String[]) ((List) yDataList.get(0)).toArray(new String[((List) yDataList.get(0)).size()]);
		
		try{
			// Without labels or first-series points, a placeholder takes this chart's slot and the
			// method returns null.
			if(xTickLabels == null || pointList0 == null )
			{
				addEmptyChart();
				return null;
			}
			if(xTickLabels.length == 0 || pointList0.length == 0){
				addEmptyChart();
				return null;
			}
		}catch(Exception e)
		{
			Log.d("error","ChartService---addDataToArray" + e.getMessage());
		}
		
		// Repeated dates collapse to their first occurrence, and order is kept.
		List distinctValue = distinctValues((List)yDataList.get(0));
		// Picks up to three axis labels: first, middle (index size/2) and last. Example: 5
		// distinct dates give indices 0, 2 and 4, and 4 dates give 0, 2 and 3. Since Math.round
		// receives an int here, it does not change the index.
		if (distinctValue.size() > 2) {
			xLables1[0] = (String) distinctValue.get(0);
			xLables1[1] = (String) distinctValue.get(Math
					.round(distinctValue.size() / 2));
			xLables1[2] = (String) distinctValue.get(distinctValue
					.size() - 1);
		} else if (distinctValue.size() == 1) {
			xLables1 = new String[1];
			xLables1[0] = (String) distinctValue.get(0);
		} else if (distinctValue.size() == 2) {
			xLables1 = new String[2];
			xLables1[0] = (String) distinctValue.get(0);
			xLables1[1] = (String) distinctValue.get(distinctValue
					.size() - 1);
		}
		
		// Entry 0 is known to be non-empty at this point, so both checks hold and the first
		// series' bounds are always computed.
		if ((ydataList != null) && (((List)ydataList.get(0)).size() > 0)) {
			if((ydataList.get(0) != null) && (((List)ydataList.get(0)).size() > 0)){
			yMinValue0 = CommonUtils.minScore((List)ydataList.get(0));
			yMaxValue0 = CommonUtils.maxScore((List)ydataList.get(0));
			}else
			{
				return valueName;
			}
		}if (subcolumns.length == 1) {
			List pointList = new ArrayList();
			yMinValue = yMinValue0;
			yMaxValue = yMaxValue0;
			if (subcolumns.length == 1) {
				// Log scaling applies only to single-series charts. Example: points 50 and 1000
				// become round(1.699)=2 and 3. A value of 0 or below becomes 0, because Math.round
				// maps NaN to 0 and maps -Infinity to Long.MIN_VALUE, whose low 32 bits are 0.
				if ("logline".equals(chartType)) {
					yMaxValue = (int) Math.round(Math.log10(yMaxValue0));
					yMinValue = (int) Math.round(Math.log10(yMinValue0));

					if (pointList0 != null) {
						for (int i = 0; i < pointList0.length; i++) {

							pointList0[i].value = (int) Math.round(Math
									.log10(pointList0[i].value));

						}
					}

				}
				
				if(pointList0 != null)
				{
					pointList.add(pointList0);
				}
				showLineChart2(
						yMaxValue, yMinValue, chartParams,pointList, xLables1, unit, distinctValue);
			}
		}
		

	
		 else if (subcolumns.length == 2) {
		
	
			
			List pointList = new ArrayList();
			

			// The chart shares one y range across its series. Example: series maxima 40 and 55
			// with minima 5 and 12 give a range of 5 to 55.
			if (yMaxValue1 > yMaxValue0)
				yMaxValue = yMaxValue1;
			else
				yMaxValue = yMaxValue0;

			if (yMinValue1 < yMinValue0)
				yMinValue = yMinValue1;
			else
				yMinValue = yMinValue0;

			
			
			// Point arrays are added in series order, and empty series are skipped.
			if(pointList0 != null)
			{
				pointList.add(pointList0);
			}
			if(pointList1 != null)
			{
				pointList.add(pointList1);
			}
			showLineChart2(
					yMaxValue, yMinValue, chartParams,pointList, xLables1, unit, distinctValue);

		} else if (subcolumns.length == 3) {
			
			
				List pointList= new ArrayList();
				
				if (yMaxValue1 > yMaxValue0)
					yMaxValue = yMaxValue1;
				else
					yMaxValue = yMaxValue0;

				if (yMinValue1 < yMinValue0)
					yMinValue = yMinValue1;
				else
					yMinValue = yMinValue0;

				if (yMaxValue2 > yMaxValue)
					yMaxValue = yMaxValue2;

				if (yMinValue > yMinValue2)
					yMinValue = yMinValue2;
				
				if(pointList0 != null)
				{
					pointList.add(pointList0);
				}
				if(pointList1 != null)
				{
					pointList.add(pointList1);
				}
				if(pointList2!= null)
				{
					pointList.add(pointList2);
				}
				showLineChart2(
						yMaxValue, yMinValue, chartParams,pointList, xLables1, unit, distinctValue);
			
		} else if(subcolumns.length == 4) {
	
				List pointList = new ArrayList();

				if (yMaxValue1 > yMaxValue0)
					yMaxValue = yMaxValue1;
				else
					yMaxValue = yMaxValue0;

				if (yMinValue1 < yMinValue0)
					yMinValue = yMinValue1;
				else
					yMinValue = yMinValue0;

				if (yMaxValue2 > yMaxValue)
					yMaxValue = yMaxValue2;

				if (yMinValue > yMinValue2)
					yMinValue = yMinValue2;
				

				if (yMaxValue3 > yMaxValue)
					yMaxValue = yMaxValue3;

				if (yMinValue > yMinValue3)
					yMinValue = yMinValue3;
				
				if(pointList0 != null)
				{
					pointList.add(pointList0);
				}
				if(pointList1 != null)
				{
					pointList.add(pointList1);
				}
				if(pointList2!= null)
				{
					pointList.add(pointList2);
				}
				if(pointList3 != null)
				{
					pointList.add(pointList3);
				}
				showLineChart2(
						yMaxValue, yMinValue, chartParams,pointList, xLables1, unit, distinctValue);
			
		} else if (subcolumns.length == 5) {
		
				List pointList = new ArrayList();

				if (yMaxValue1 > yMaxValue0)
					yMaxValue = yMaxValue1;
				else
					yMaxValue = yMaxValue0;

				if (yMinValue1 < yMinValue0)
					yMinValue = yMinValue1;
				else
					yMinValue = yMinValue0;

				if (yMaxValue2 > yMaxValue)
					yMaxValue = yMaxValue2;

				if (yMinValue > yMinValue2)
					yMinValue = yMinValue2;
				

				if (yMaxValue3 > yMaxValue)
					yMaxValue = yMaxValue3;

				if (yMinValue > yMinValue3)
					yMinValue = yMinValue3;
				
				if (yMaxValue4 > yMaxValue)
					yMaxValue = yMaxValue4;

				if (yMinValue > yMinValue4)
					yMinValue = yMinValue4;
				
				if(pointList0 != null)
				{
					pointList.add(pointList0);
				}
				if(pointList1 != null)
				{
					pointList.add(pointList1);
				}
				if(pointList2!= null)
				{
					pointList.add(pointList2);
				}
				if(pointList3 != null)
				{
					pointList.add(pointList3);
				}
				if(pointList4 != null)
				{
					pointList.add(pointList4);
				}
				showLineChart2(
						yMaxValue, yMinValue, chartParams,pointList, xLables1, unit, distinctValue);
				
		}
		
		// buildSeriesCharts ignores this return value.
		return valueName;
	}

	/**
	 * Draws a chart from the point arrays and wraps it in a vertical layout: a unit label, an
	 * image slot and a scroll view holding the treatment strip. The layout is added to
	 * BaseActivity.chartLayouts. xLabels holds the one to three sampled axis labels, while
	 * xTickLabels holds every distinct date. An empty point list falls back to addEmptyChart.
	 */
	public void showLineChart2(
			int yMaxValue, int yMinValue, LinearLayout.LayoutParams linepParams,
			List pointList, String[] xLabels, String unit,
			List xTickLabels) {
		try {
			if ((pointList != null) && (pointList.size() > 0)) {
				double maxValue = yMaxValue;
				double minValue = yMinValue;
				// step between the y axis labels
				int evenValue;

				// Since the maximum is an int, this first branch is taken only when it is 0.
				// Otherwise the step is round(max/8)*2. Example: a max of 100 gives 12.5, which
				// rounds to 13, for a step of 26. Any max below 8 gets a step of 1.
				if (maxValue / 8.0 == 0.0) {
					evenValue = (int) (maxValue / 8.0);
				} else {
					evenValue = (int) Math.round(maxValue / 8.0) * 2;
				}

				if (evenValue == 0) {
					evenValue = 1;
				}

				if (maxValue < 8.0) {
					evenValue = 1;
				}

				chartView = new ChartView(this);

				// The view's xLabels gets every distinct date, and its xData gets the sampled axis
				// labels. These are the reverse of this method's parameter names.
				chartView.xLabels = xTickLabels;
				chartView.setPaintDataType(0x0f);
				chartView.legendTexts = seriesNames;
				chartView.xData = xLabels;

				// Eight labels at multiples of the step. Example: a step of 26 gives 26, 52, and
				// so on up to 208. yMinValue plays no part in the labels.
				String[] yLabels = new String[(int) 8.0];
				long offset = 0;
				for (int i = 0; i < yLabels.length; i++) {
					yLabels[i] = (evenValue + offset) + "";
					offset += evenValue;
				}

				chartView.setyData(yLabels);

				chartView.yDivisor = evenValue;
				// The view receives the raw maximum. With logline it is the already log-scaled
				// maximum.
				chartView.dataCount = yMaxValue;
				chartView.setSrcData(pointList);

				int top = getResources().getDimensionPixelSize(
						R.dimen.chart_view_marin_top);

				linepParams.setMargins(0, top, 0, 0);

				chartView.setLayoutParams(linepParams);

				chartView.setHasYLine(true);
				chartView.setLineColor(Color.GRAY);

				chartView.setPaintDataType(0x05);

				chartView.setTextColor(Color.GRAY);

				WindowManager mgr = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				int cutLineTopSize = getApplicationContext().getResources()
						.getDimensionPixelSize(R.dimen.chartview_cutline_top);
				int freeSpaceHeight = (int) getApplicationContext()
						.getResources().getDimension(
								R.dimen.chart_view_free_value);
				int topSpace = getApplicationContext().getResources()
						.getDimensionPixelSize(R.dimen.chartview_x_top);

				int yAxia = getApplicationContext().getResources()
						.getDimensionPixelSize(R.dimen.chartview_y_length);
				chartView.leftMargins = getResources().getDimensionPixelSize(
						R.dimen.chartview_left_margin);
				// The unit label below is indented by this same offset.
				chartView.textOffsetValue = chartView.leftMargins / 3;

				LinearLayout linear = new LinearLayout(ChartService.this);

				LinearLayout.LayoutParams dateParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				dateParam.setMargins(chartView.textOffsetValue, 0, 0, 0);

				TextView txtDate = new TextView(ChartService.this);
				txtDate.setText("单位：" + unit);

				// Must run before saveBitmap and before pointByLabel is read, since both use what
				// buildChart produces.
				chartView.buildChart();

				linear.setOrientation(LinearLayout.VERTICAL);

				txtDate.setTextColor(getResources().getColor(
						R.color.chart_view_color));
				linear.addView(txtDate, dateParam);

				ImageView img = new ImageView(getApplicationContext());

				// The image slot takes the full screen width and a height made of the axis length
				// plus the spacing dimensions and 15 px.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						mgr.getDefaultDisplay().getWidth(),
						yAxia + 15 + cutLineTopSize + freeSpaceHeight
								+ topSpace);
				img.setLayoutParams(param);
				img.setId(11);
				linear.addView(img);
				// chartLayouts.size() is read before linear is added, so the bitmap index equals
				// this layout's position in the list.
				chartView.saveBitmap(BaseActivity.chartLayouts.size(),
						chartView.chartBitmap);

				ScrollView sc = new ScrollView(getApplicationContext());

				 
				
				LinearLayout addPointview = new LinearLayout(getApplicationContext());
				
				// Scroll view height. Example: with a screen height of 1200, yAxia of 400 and four
				// dimensions of 20 px each, it is 1200 - 400 - 400 + 15 + 80 = 495.
				int hh = mgr.getDefaultDisplay().getHeight()
						- mgr.getDefaultDisplay().getHeight()/3 - yAxia
						+ 15 + cutLineTopSize + freeSpaceHeight
						+ topSpace + top
						;
				sc.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						hh));
				addPointview.setOrientation(LinearLayout.VERTICAL);
				// The content is 700 px taller than the scroll view, so the strip can scroll.
				addPointview.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						hh + 700));
				// This reads chartView.pointByLabel after buildChart has run above. The
				// result passes to addPoint as the x positions of the treatment marks.
				addPointview.addView(addPoint(xLabels, hh, chartView.pointByLabel));
				
				sc.addView(addPointview);

				linear.addView(sc);

				// Only reached if nothing above threw. When the catch below runs, no layout is
				// added for this chart, and every later chart takes one slot lower.
				BaseActivity.chartLayouts.add(linear);
				chartType = "";

			} else {
				chartType = "";
				addEmptyChart();
			}
		} catch (Exception ex) {
			Log.d("error", "ChartService--showLineChart(int yMaxValue, int yMinValue"
					+ ex.toString());
		}
	}

	
	
	
	   /**
	    * Returns the strings from the list in first-seen order without repeats. Example: a, b, a,
	    * c gives a, b, c. Each check is a linear contains, so the cost grows with the square of
	    * the list size.
	    */
	   public ArrayList distinctValues(List list) {
		      ArrayList distinctChars = new ArrayList();
		   
		      int size = list.size();
		      for (int i = 0; i < size; i++) {
		         if (!distinctChars.contains((String)list.get(i))) {
		        	 distinctChars.add((String)list.get(i));
		         }
		      }
		   
		      return distinctChars;
		   }
	   
/**
 * Builds the treatment strip under a chart. The first CaseHistory in BaseActivity.caseHistories named
 * "治疗" is cached in selectedTreatment and reused by every later chart in this service. dataKey and
 * itemName are cached in the same way. Any exception is logged and an unfilled view is returned.
 */
private View addPoint(String[] xTickLabels, int yAxia, HashMap subcolumns) {
		
		CaseLoader caseLoader;
		 LinearLayout linear = new LinearLayout(getApplicationContext());
		 TreatMedicineView rectView = new TreatMedicineView(getApplicationContext());
		 
		    
		    try {
		    	 caseLoader = new CaseLoader(getApplicationContext());
			
			 linear.setOrientation(LinearLayout.VERTICAL);
		      
		      
			 linear.setBackgroundColor(Color.BLUE);
		  if(selectedTreatment == null){
			  for (Iterator iterator = BaseActivity.caseHistories.iterator(); iterator.hasNext();) {
					CaseHistory item = (CaseHistory) iterator.next();
					if("治疗".equals(item.getName()))
					{
						
						selectedTreatment = item;
						break;
					}					
				}
			  
		  }
		   
		  if ((selectedTreatment != null) && (selectedTreatment.getId() != null)) {
				List treatList = caseLoader.queryRecords(selectedTreatment.getId(),
						selectedTreatment.getCode(), getApplicationContext());
				Collections.sort(treatList, new DateOrderComparator(true));
				
				rectView.items = treatList;
				String[] temp = ((ChartConfig)selectedTreatment.getLists().get(0)).getKeyField().split(",");
				
				// Set only when the first config's key field holds a comma. Example: "date,code"
				// gives "date", while a key field of "date" alone leaves dataKey null.
				if(dataKey == null && temp.length > 1)
					dataKey = temp[0];
				
				rectView.labelField = dataKey;
				// The map is chartView.pointByLabel, passed in under the parameter name
				// subcolumns. The strip uses it as the x position for each date.
				rectView.xPositions = subcolumns;
				rectView.dates = xTickLabels;
				List ps = selectedTreatment.getLists();
				
				if(itemName == null && ps != null)
				{
					for (Iterator iter = ps.iterator(); iter.hasNext();) {
						ChartConfig element = (ChartConfig) iter.next();
						if(element.getName() != null)
						{
							itemName = element.getName();
							break;
						}
					}
				}
				rectView.dateField = itemName;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 200);
			
				// Fixed 200 px height. The yAxia argument is not used for the size.
				rectView.setLayoutParams(params);
				rectView.invalidate(); 
				
		  }
			} catch (Exception e) {
				Log.d("error", "ChartService---addPoint(String[] xData)" + e.getMessage());
			}
		    return rectView;
	}
}
