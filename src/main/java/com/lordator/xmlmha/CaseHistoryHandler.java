package com.lordator.xmlmha;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.xmlmha.adapter.ExpandableDataAdapter;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.view.SwipeListView;

import java.util.List;

class CaseHistoryHandler extends Handler {
    /**
     * Activity whose fields carry the loaded data and the views to fill.
     */
    final CaseHistoryThreeInfoActivity activity;

    CaseHistoryHandler(CaseHistoryThreeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cleared first, so the shared loading flag is reset even when a case below throws.
        BaseActivity.loadingFlag = false;
        try {
            // Top margin shared by the chart views added in cases 3 and 5.
            int marginTop = (int) activity.getResources().getDimension(R.dimen.chart_line_layout_margin_top);
            LinearLayout.LayoutParams paramsMargin = new LinearLayout.LayoutParams(-2, -2);
            paramsMargin.setMargins(0, marginTop, 0, 0);
            switch (msg.what) {
                case 1:
                    try {
                        // Failures in this case are only logged and leave the screen as it is. In
                        // the other cases, a failure reaches the outer catch and shows the no-data
                        // view.
                        activity.setupListAdapter();
                        activity.setupTabs();
                        break;
                    } catch (Exception e) {
                        Log.d(activity.logTag, e.toString());
                        break;
                    }
                case 2:
                    // 明细列表
                    activity.setupListAdapter();
                    activity.swipeList.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    lp1.addRule(RelativeLayout.BELOW, R.id.title_header);
                    activity.swipeList.setLayoutParams(lp1);
                    break;
                case 3:
                    activity.setupListAdapter();
                    activity.chartView = activity.inflater.inflate(R.layout.year_button_tabinfo, null);
                    TabHost tabHost3 = (TabHost) activity.chartView.findViewById(android.R.id.tabhost); // 获取控件
                    // Only the first chart group becomes tabs. An empty chartGroups throws here,
                    // and the outer catch then shows the no-data view.
                    activity.inflateTabs((List) activity.chartGroups.get(0), tabHost3);
                    // Marks the first tab's indicator so the tab selected at start is highlighted.
                    // A tab widget with no children is skipped.
                    if (tabHost3.getTabWidget().getChildAt(0) != null)
                        tabHost3.getTabWidget().getChildAt(0).findViewById(R.id.tab_indictor).setVisibility(View.VISIBLE);
                    activity.lineLayout.addView(activity.chartView, paramsMargin);
                    break;
                case 4:// 显示表格中的数据
                    if (activity.listItemLayout != null)
                        activity.listItemLayout.removeAllViews();// 先移除已有项
                    // Header cells are built only when type is 0, so a reload keeps the
                    // header it already has.
                    if (activity.type == 0) {
                        // Each header cell gets an equal share of the screen width. For example,
                        // 1080 pixels over 4 column titles gives Math.round(270.0) = 270, and 7
                        // titles give Math.round(154.29) = 154.
                        Display display = ((WindowManager) activity.getSystemService(BaseActivity.WINDOW_SERVICE)).getDefaultDisplay();
                        float width = display.getWidth();
                        int shownameWidth = 0;
                        if (activity.tableValues != null && activity.tableValues.length > 0)
                            shownameWidth = Math.round(width / activity.tableValues.length);
                        for (int i = 0; i < activity.tableValues.length; i++) {
                            // Each cell is a single-line marquee, so a long column title scrolls
                            // instead of wrapping. requestFocus is needed because a marquee only
                            // scrolls while its view is focused or selected.
                            TextView disText = new TextView(activity);
                            disText.setGravity(Gravity.CENTER);
                            disText.setLayoutParams(activity.rowLayoutParams);
                            disText.setText(activity.tableValues[i]);
                            disText.setSingleLine(true);//单行显示
                            disText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            disText.setFocusable(true);
                            disText.setFocusableInTouchMode(true);
                            disText.setWidth(shownameWidth);
                            disText.setMarqueeRepeatLimit(-1);//重复滚动的次数，-1表示无限
                            disText.setHorizontallyScrolling(true);//水平滚动
                            disText.requestFocus();//获取焦点
                            disText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            activity.listItemLayout.addView(disText);
                        }
                    }
                    // A new adapter is built on every load and replaces any previous one on
                    // dataList.
                    HistoryTableAdapter historyAdatper = new HistoryTableAdapter(activity, activity.tableRows, activity);
                    if (activity.dataList != null) {
                        activity.dataList.setVisibility(View.VISIBLE);
                        activity.dataList.setAdapter(historyAdatper);
                        activity.setupListAdapter();
                    }
                    break;
                case 5:
                    // 表-明细
                    if (activity.caseFields != null && activity.caseFields.size() == 1) {

                        if ("table02".equals(((ChartConfig) activity.caseFields.get(0)).getType())) {
                            try {
                                activity.expandList = (ExpandableListView) activity.findViewById(R.id.expand_list);
                                activity.backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(),
                                        R.drawable.treat_bg);
                                activity.expandList.setBackgroundDrawable(new BitmapDrawable(activity.backgroundBitmap));

                                List groupBeans = activity.buildTreatBeans(activity.localRecords, activity.caseFields);
                                //创建一个adapter
                                ExpandableDataAdapter adapter = new ExpandableDataAdapter(activity, groupBeans,
                                        activity.repository, activity, activity.noDataLayout, activity.expandList,
                                        activity.expandList, false);
                                activity.expandList.setAdapter(adapter);
                                //这部分是将所有的组展开
                                int groupCount = activity.expandList.getCount(); //获取组的个数
                                for (int i = 0; i < groupCount; i++) {
                                    activity.expandList.expandGroup(i);//按照组展开
                                }

                            } catch (Exception e) {
                                // A failure while building the detail is logged, and the chart
                                // part below still runs.
                                CommonUtils.logError(CaseHistoryThreeInfoActivity.class, "handleMessage", e);
                            }
                        } else {
                            activity.setupListAdapter();
                        }

                    }
                    // The chart tabs are added whether or not the table detail was built.
                    activity.chartView = activity.inflater.inflate(R.layout.year_button_tabinfo, null);
                    TabHost tabHost5 = (TabHost) activity.chartView.findViewById(android.R.id.tabhost); // 获取控件
                    activity.inflateTabs((List) activity.chartGroups.get(0), tabHost5);
                    if (tabHost5.getTabWidget().getChildAt(0) != null)
                        tabHost5.getTabWidget().getChildAt(0).findViewById(R.id.tab_indictor).setVisibility(View.VISIBLE);
                    activity.lineLayout.addView(activity.chartView, paramsMargin);
                    break;
                case 18:
                    // Item id placed on the message by the swipe list loader.
                    String itemId = (String) msg.obj;
                    activity.swipeList = (SwipeListView) activity.findViewById(R.id.tab_list);
                    JudgeItemAdapter judgeItemAdapter = new JudgeItemAdapter(activity, activity, activity.localRecords, activity.swipeList.getRightViewWidth(), itemId);
                    if (activity.swipeList != null) {
                        activity.swipeList.setVisibility(View.VISIBLE);
                        activity.swipeList.setAdapter(judgeItemAdapter);
                        int margin = activity.getResources().getDimensionPixelSize(R.dimen.judge_item_margin_left);
                        activity.swipeList.setPadding(margin, 0, 0, 0);
                        activity.setListItemClickListener();
                    }
                    break;
                case 55555:
                    // The loaders send this code when no records were found or the case field
                    // lacks its key field.
                    activity.showNoDataView();
                    break;
                case 1111111:
                    activity.setupListAdapter();
                    activity.swipeList.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from the cases above, such as a missing view or an empty list, ends in
            // the no-data view.
            Log.d("error", "CaseHistoryThreeInfoActivity--Handler hanlder = new Handler()" + e.toString());
            activity.showNoDataView();
        } finally {
            // Closes the loading dialog whichever case ran, even after an error.
            CommonUtils.closeDialog2();
        }
    }
}
