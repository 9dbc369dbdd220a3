/*
 * Shows the records of one case-history module as charts or as lists and tables, and lets the user
 * add or delete records. Loading happens in onResume, and only while the inherited needRefresh
 * flag is set: loadChartData reads the module's report and list configs, picks a chartType and
 * starts a loader thread. On the chart path, calculateShow2 splits the y field ids into groups and
 * calls fillChartData once per date range, and fillChartData passes the collected points to
 * addChartView, which appends a scrollable chart to currentCharts. Each finished group lands in
 * chartGroups, and setupTabs turns those groups into outer tabs, each with four inner period tabs.
 * On the list and table paths, localRecords feeds a swipe list and fillTableRows fills tableRows;
 * chartType must be set before any of these builders run, because their branches depend on it.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordator.xmlmha.model.ChartPoint;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.CaseRecord;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FieldValue;
import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.model.TreatRow;
import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.db.CaseLoader;
import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.adapter.DateOrderComparator;
import com.lordator.xmlmha.adapter.DateStringComparator;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.view.ChartView;
import com.lordator.xmlmha.view.InterceptScrollView;
import com.lordator.xmlmha.view.SwipeListView;
import com.lordator.xmlmha.view.TreatMedicineView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/**
 * 档案的概述布局，主要分为图和列表之分
 */
public class CaseHistoryThreeInfoActivity extends BaseActivity implements
        OnClickListener {
    public static int selectedTab = -1;
    String logTag = "CaseHistoryThreeInfoActivity";
    /**
     * Display mode chosen by loadChartData: "buttonline" for several reports, "line", "logline" or
     * "list" for a single report, and "table" or "table01" from the list config. Branches in
     * calculateShow2, fillChartData, addChartView and createLabel depend on it.
     */
    String chartType = "line";
    /**
     * Column header names for list and table modes, six slots allocated by loadChartData;
     * fillTableRows fills slot 0 from the x field and slots 1 to 5 from the y fields.
     */
    String[] tableValues = null;
    int type = 0;
    boolean isForeground;
    /**
     * Compared with chartType in fillTableRows: headers are written only when the two match, which
     * holds in list mode (both "list") and in table mode (both "table").
     */
    private String viewMode = "list";
    private String selectedValue = "";
    /**
     * Loop counter that inflateTabs keeps in a field; after a call it equals the number of views
     * in the group just inflated.
     */
    int tabCursor = 0;
    LinearLayout lineLayout;
    LinearLayout listItemLayout;

    /**
     * Where both lists exist, every show or hide below tests swipeList first in an if/else-if, so
     * only swipeList is toggled.
     */
    SwipeListView swipeList;
    ExpandableListView expandList;
    ListView dataList;

    View dataView;

    /**
     * Shared legend container: created once in onCreate, assigned to every chart's legendContainer
     * in addChartView, and wrapped by showPopWindow into the popup.
     */
    LinearLayout popupContent;

    /**
     * Container of the outer tab host, found and shown only when the module has more than one
     * report; showActiveView gives it priority over chartView and dataList.
     */
    private View includeView;

    View chartView;
    private ImageButton backButton;
    private Button refreshButton;
    private TextView titleText;

    private RelativeLayout chartContainer;
    private RelativeLayout listContainer;

    CaseLoader repository;

    /**
     * Full record list from the last queryLocalData2 call, undated records included;
     * setupListAdapter binds it to the swipe list, so queryLocalData2 must run first.
     */
    List localRecords;
    /**
     * List configs of the module; the first entry supplies firstItemId, the swipe-list key field
     * and the value-field order used by extractFieldValues. When there are no reports, it also
     * decides between the table and datelist modes.
     */
    List caseFields;
    /**
     * One entry per y group from calculateShow2, each being that group's currentCharts list with
     * one view per date range; setupTabs builds one outer tab per entry, and clearChartList
     * empties it.
     */
    List chartGroups;
    /**
     * The group being built: calculateShow2 replaces it for every y group, and fillChartData and
     * addChartView append to it, so it must be set before either of them runs.
     */
    private List currentCharts;
    List pendingList;

    /**
     * Titles of the outer tabs, allocated with one slot per report when more than one report
     * exists; setupTabs pairs label i with chart group i.
     */
    String[] periodLabels;
    /**
     * Legend names of the current series, rebuilt for each fillChartData call with one slot per y
     * field and handed to the chart by addChartView. A slot whose field is missing from every
     * record in range stays null.
     */
    private String[] axisLabels;
    /**
     * Upper bound for isOutOfRange, captured once per loadChartData call. Records dated after that
     * moment therefore fall out of every range except the unbounded one.
     */
    private long nowMillis;

    private TabHost tabHost;
    private CaseHistory moduleItem;
    LayoutInflater inflater;

    private Calendar calendar;
    private RelativeLayout.LayoutParams chartParams;
    private PopupWindow popup;

    View noDataLayout;

    private TextView emptyTitle;
    private TextView emptyTip1;
    private ImageView emptyImage;
    private TextView emptyTip2;

    Bitmap backgroundBitmap;
    /**
     * Message code posted to handler when loadChartData throws.
     */
    private final int initErrorWhat = 55555;
    private final int refreshWhat = 1111111;

    /**
     * Label field for the treatment panel, chosen once in createTrendView and reused for every
     * later chart.
     */
    private String selectedKey;
    /**
     * Date field for the treatment panel: the first non-null key field of the treatment module,
     * cached after the first lookup.
     */
    private String seriesKey;

    /**
     * First comma-separated part of the first list config's key field; for a key field "a,b" it
     * holds "a".
     */
    String firstItemId;
    CaseHistory caseInfo;
    /**
	 * 异步加载图片的线程池
	 */
	private ExecutorService imageExecutor = Executors.newFixedThreadPool(5);
	
    LinearLayout.LayoutParams rowLayoutParams;
    /**
     * Rows built by fillTableRows, one TreatRow per record; allocated in loadChartData's list
     * branch.
     */
    List tableRows;

    Handler handler = new CaseHistoryHandler(this);

    /**
     * Builds only the shared objects and view references; records are read later, in onResume,
     * when needRefresh is set. caseInfo comes from the inherited currentHistoryData, so that must
     * be set before this screen starts. Any exception is logged, and the fields not yet assigned
     * stay null; later methods guard them with null checks or their own try blocks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_case_history_three_info);

        try {
            calendar = Calendar.getInstance();
            popupContent = new LinearLayout(this);
            popupContent.setOrientation(LinearLayout.VERTICAL);
            chartGroups = new ArrayList();
            inflater = LayoutInflater.from(this);
            repository = new CaseLoader(this);
            
            caseInfo = currentHistoryData;
            // 初始化布局属性和对象
            chartContainer = (RelativeLayout) findViewById(R.id.relative_chart);
        	listContainer = (RelativeLayout) findViewById(R.id.relative_list);
        	noDataLayout = findViewById(R.id.no_data_layout);
        	// The empty-state views are looked up only when the layout contains no_data_layout;
        	// showNoDataView writes to them.
        	if (noDataLayout != null) {
        		emptyTitle = (TextView) noDataLayout.findViewById(R.id.text_title);
				emptyTip1 = (TextView) noDataLayout.findViewById(R.id.text_tips1);
				emptyImage = (ImageView) noDataLayout.findViewById(R.id.image_view_pic);
				emptyTip2 = (TextView) noDataLayout.findViewById(R.id.text_tips2);
			}
        	// The empty-state image is fetched only when the module supplies an image URL, and the
        	// download runs on imageExecutor.
        	if (emptyImage != null && caseInfo != null) {
	            if (caseInfo.getImageUrl() != null) {
	            	loadImage(caseInfo.getImageUrl(), emptyImage);
				}
            }
            // This RelativeLayout.LayoutParams is reused: addChartView resets its margins for
            // every chart and lays out each chart header with it.
            chartParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			dataView = findViewById(R.id.relative_chart_list_data);
            // The screen starts with the chart tab selected.
            resetChartColors();
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity---Oncreate"
                    + e.getMessage());
        }
    }

    /**
     * Marks the chart tab as selected: its first child is selected and its background turns white,
     * while the list tab is deselected and gets the bottom-bar colour. It runs only when both
     * containers were found, and dataView must also be non-null at that point.
     */
    private void resetChartColors() {
        try {
            if (chartContainer != null && listContainer != null) {
            	 chartContainer.setVisibility(View.VISIBLE);
                 dataView.setVisibility(View.VISIBLE);
            	chartContainer.getChildAt(0).setSelected(true);
                listContainer.getChildAt(0).setSelected(false);

                listContainer
                        .setBackgroundColor(getResources().getColor(
                                R.color.bottom_chart_background_color));
                chartContainer
                        .setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--changeColor()"
                    + e.toString());
        }
    }

    /**
     * The analytics session resumes on every visit, but data reloads only when needRefresh is
     * true. The flag is cleared right after the reload, so returning to the screen without changes
     * keeps the current views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(getApplicationContext());
            
            if (needRefresh) {
            	// lineLayout is looked up here so that clearChartList can later detach chartView
            	// from it.
            	lineLayout = (LinearLayout) findViewById(R.id.line_layout);
            	loadChartData();
            	needRefresh = false;
            	// Listeners are registered after loadChartData because that method looks up the
            	// back and add buttons; before it runs, both fields are null.
            	registerClickListeners();
			}
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()"
                    + e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    /**
     * Result code 200 resets the screen to charts, raises needRefresh and empties the chart
     * groups, so the next onResume rebuilds everything. Result code 100 only re-shows the current
     * view, and only when pendingList holds entries. Any other code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 200) {
                showActiveView();
                resetChartColors();
                needRefresh = true;
               clearChartList();
            } else if (resultCode == 100) {
               if (pendingList != null && pendingList.size() > 0) {
				    resetChartColors();
               	showActiveView();
               }
			}

        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()"
                    + e.toString());
        }
    }

    /**
     * 清空列表形式展示数据
     */
    public void clearChartList() {
       // The chart view is detached only when both it and lineLayout exist. chartGroups is emptied
       // so that the next build does not add tabs beside the old ones.
       try {
            if (chartGroups != null) {
                if (lineLayout != null) {
                    if (chartView != null) {
                        lineLayout.removeView(chartView);
                    }
                }
                chartGroups.clear();
            }
            showActiveView();
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()"
                    + e.toString());
        }
    }

    /**
     * 图形展示数据
     */
    private void showActiveView() {
        // Only the first existing view in the order includeView, chartView, dataList is shown. In
        // each case the swipe list, or the expandable list when the swipe list is absent, is
        // hidden. If none of the three exists, nothing changes.
        try {
            if (includeView != null) {
            	 if (swipeList != null) {
                     swipeList.setVisibility(View.GONE);
                 } else if (expandList != null) {
                     expandList.setVisibility(View.GONE);
                 }
                includeView.findViewById(android.R.id.tabhost).setVisibility(
                        View.VISIBLE);
            }else if (chartView != null) {
                if (swipeList != null) {
                    swipeList.setVisibility(View.GONE);
                } else if (expandList != null) {
                    expandList.setVisibility(View.GONE);
                }
                chartView.setVisibility(View.VISIBLE);
            }else if (dataList != null) {
				if (swipeList != null) {
                    swipeList.setVisibility(View.GONE);
                } else if (expandList != null) {
                    expandList.setVisibility(View.GONE);
                }
				dataList.setVisibility(View.VISIBLE);
			}
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--onResume()"
                    + e.toString());
        }
    }

    /**
     * 初始化布局属性和对象
     */
    public void loadChartData() {
        // Reads the module config from caseInfo, chooses a display mode and starts the matching
        // loader thread; rendering follows once that thread has loaded the data. caseInfo must be
        // non-null; otherwise the exception is caught and initErrorWhat is posted.
        try {
        	titleText = (TextView) findViewById(R.id.title_font);
        	titleText.setText(caseInfo.getName());
        	titleText.setVisibility(View.VISIBLE);
        	
            backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
            Drawable backImage = getResources().getDrawable(
                    R.drawable.back);
            backImage.setBounds(0, 0, backImage.getMinimumWidth(),
                    backImage.getMinimumHeight());
            backButton.setVisibility(View.VISIBLE);
            refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
            Drawable refreshImage = getResources().getDrawable(R.drawable.add);
            refreshImage.setBounds(0, 0, refreshImage.getMinimumWidth(),
                    refreshImage.getMinimumHeight());

            refreshButton.setCompoundDrawables(refreshImage, null, null, null);

            refreshButton.setVisibility(View.VISIBLE);
            // A loading dialog that fails to open is ignored, so loading still starts.
            try {
                CommonUtils.showLoadingDialog(this, R.string.load_data, false);
            } catch (Exception e) {
            }

          	String patientId = caseInfo.getId();
            List caseCharts = caseInfo.getReports();
            caseFields = caseInfo.getLists();
            // The empty-state view is hidden before each load; showNoDataView brings it back when
            // there is nothing to show.
            if (noDataLayout != null) {
            	noDataLayout.setVisibility(View.GONE);
			}
            if (caseFields != null && caseFields.size() > 0) {
				ChartConfig axisConfig = (ChartConfig) caseFields.get(0);
                String xAxis1 = axisConfig.getKeyField();
                String[] parts = xAxis1.split(",");
                if (parts.length > 0) {
                    firstItemId = parts[0];
                }
            }
            
            // Four lower cutoffs, one per inner tab in inflateTabs' order. The calendar moves back
            // 3 months, then 3 more, then 6 more, giving 3, 6 and 12 months before now. The last
            // entry, 0, is read by isOutOfRange as no lower bound, so that range keeps every
            // record dated no later than nowMillis.
            nowMillis = new Date().getTime();
            long[] dateRange = new long[4];
            calendar.setTime(new Date());
            calendar.add(Calendar.MONTH, -3);
            dateRange[0] = calendar.getTime().getTime();
            calendar.add(Calendar.MONTH, -3);
            dateRange[1] = calendar.getTime().getTime();
            calendar.add(Calendar.MONTH, -6);
            dateRange[2] = calendar.getTime().getTime();
            dateRange[3] = 0L;
            // A single LayoutParams instance is shared by every chart of this load, and
            // addChartView changes its height and margins.
            LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            // With more than one report, all reports go to tabbed charts. With exactly one, its
            // type picks line, log-scale line or list. With no reports, the first list config
            // picks table, or table01 for both "table01" and "datelist". A type matching none of
            // these starts no loader.
            if (caseCharts != null && caseCharts.size() > 0) {
               if (caseCharts.size() > 1) {
                    includeView = findViewById(R.id.include);
                    chartType = "buttonline";
                    includeView.setVisibility(View.VISIBLE);
                    periodLabels = new String[caseCharts.size()];
                    // The first report's key field selects the chart shown first.
                    String defaultChart = ((ChartConfig) caseCharts.get(0)).getKeyField();
                    new ExpandListLoadThread(this, patientId, defaultChart, caseCharts, layout, dateRange).start();
                } else if (caseCharts.size() == 1) {
                    ChartConfig singleConfig = (ChartConfig) caseCharts.get(0);
                    singleConfig.getKeyField();
                    if ("line".equals(singleConfig.getType())) {
                        chartType = "line";
                        new ChildDataLoadThread(this, patientId, singleConfig, layout, dateRange).start();
                       
                    }else if("logline".equals(singleConfig.getType())){
                    	chartType = "logline";
                    	new TabLoadThread(this, patientId, singleConfig, layout, dateRange).start();
                    
                    } else if ("list".equals(singleConfig.getType())) {
                        LinearLayout listLayout = (LinearLayout) findViewById(R.id.line_list);
                        dataList = (ListView) findViewById(R.id.dataList);
                        listLayout.setVisibility(View.VISIBLE);
                        tableRows = new ArrayList();
                        // Each column cell gets the configured row height and weight 1, so the
                        // columns share the row's width.
                        rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.yigan_row_height), 1.0F);
                        listItemLayout = (LinearLayout) findViewById(R.id.list_item);
                        if (listItemLayout != null) {
							listItemLayout.setVisibility(View.VISIBLE);
						}
                        chartType = "list";
                        tableValues = new String[6];
                        new GridLoadThread(this, patientId, singleConfig, layout, dateRange).start();
                    }
                }
            } else if (caseFields != null && caseFields.size() > 0) {
                ChartConfig detailConfig = (ChartConfig) caseFields.get(0);
                detailConfig.getKeyField();
                if (detailConfig != null) {
                    if ("table".equals(detailConfig.getType())) {
                        dataView.setVisibility(View.GONE);
                        chartType = "table";
                        viewMode = "table";
                        tableValues = new String[6];
                        new DetailLoadThread(this, detailConfig, patientId, layout, dateRange).start();
                    } else if (detailConfig != null && "table01".equals(detailConfig.getType()) || "datelist".equals(detailConfig.getType())) {
                        // The table01 and datelist view has no chart/list switch, so the data area
                        // and both switch buttons are hidden.
                        dataView.setVisibility(View.GONE);
                        if (chartContainer != null) {
                            chartContainer.setVisibility(View.GONE);
                        }
                        if (listContainer != null) {
                            listContainer.setVisibility(View.GONE);
                        }
                        chartType = "table01";
                        viewMode = "table01";
                        new SwipeListLoadThread(this, detailConfig, patientId).start();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during setup is reported to the handler under initErrorWhat and is not
            // rethrown.
            handler.sendEmptyMessage(initErrorWhat);
            Log.d("error", "CaseHistoryThreeInfoActivity--init()"
                    + e.toString());
        }
    }

  

    /**
     * Loads the module's records for the given id and field into localRecords and returns only
     * those with a non-empty date. The returned list is sorted with DateOrderComparator(true),
     * while localRecords, undated records included, is sorted with DateOrderComparator(false), so
     * the two lists use opposite flags. On failure an empty list is returned.
     */
    List queryLocalData2(String patientId, String fieldId) {
        List processedRecords = new ArrayList();
        try {
            localRecords = repository.queryRecords(
                    patientId, fieldId, this);

            for (Iterator iterator = localRecords.iterator(); iterator
                    .hasNext();) {
                CaseRecord itemData = (CaseRecord) iterator.next();
                if (itemData.getDate() != null
                        && !"".equals(itemData.getDate())) {
                    processedRecords.add(itemData);
                }
            }
            Collections.sort(processedRecords, new DateOrderComparator(true));
            Collections.sort(localRecords, new DateOrderComparator(false));
        } catch (Exception e) {
            Log.d("error",
                    "CaseHistoryThreeInfoActivity--queryLocalData(String itemId)"
                            + e.getMessage());
        }
        return processedRecords;
    }

    /**
     * Binds localRecords to the swipe list, so call it only after queryLocalData2. The adapter
     * also receives the list's right-view width and the first list config's key field.
     */
    final void setupListAdapter() {
        try {
            if (caseFields != null && caseFields.size() > 0) {
            	swipeList = (SwipeListView) findViewById(R.id.tab_list);
            	ChartDataListAdapter listAdapter = new ChartDataListAdapter(this,
                        localRecords, this, swipeList.getRightViewWidth(), ((ChartConfig) caseFields.get(0)).getKeyField());
                swipeList.setAdapter(listAdapter);
                setListItemClickListener();
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity--setAdpater()"
                    + e.toString());
        }
    }

    /**
     * Item clicks go to an ItemClickListener bound to this activity; nothing is attached when the
     * swipe list was never set up.
     */
    final void setListItemClickListener() {
        try {
        	if (swipeList != null) {
        		swipeList
				.setOnItemClickListener(new ItemClickListener(this));
			}
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoActivity.class,
                    "chartListViewSetOnItemClickListener", e);
        }
    }

    /**
     * 点击查看图形和列表数据的切换事件
     */
    public void showChartData(View v) {
        // Handles taps on the chart and list switch buttons by view id; any other view is ignored.
        try {
            switch (v.getId()) {
            case R.id.relative_chart:
            	if (chartContainer != null) {
            		chartContainer.getChildAt(0).setSelected(true);
				}
                if (listContainer != null) {
                	listContainer.getChildAt(0).setSelected(false);
				}
                v.setBackgroundColor(Color.WHITE);
                findViewById(R.id.relative_list).setBackgroundColor(getResources().getColor(R.color.bottom_chart_background_color));
                if(tabHost!=null){
            		tabHost.setVisibility(View.VISIBLE);
            	}
            	if(chartView!=null){
            		chartView.setVisibility(View.VISIBLE);
            	}
                if (swipeList != null) {
                    swipeList.setVisibility(View.GONE);
                } else if (expandList != null) {
                    expandList.setVisibility(View.GONE);
                }
               // Switching back to charts rebuilds the views only when needRefresh is set, for
               // example after buildRequestParams deleted a record.
               reloadData();
               
                break;
            // List tab: the tapped view must be a RelativeLayout whose first child shows the
            // selection. Charts and tabs are hidden, and the swipe list is shown, or the
            // expandable list when there is no swipe list.
            case R.id.relative_list:
            	if (chartContainer != null) {
            		chartContainer.getChildAt(0).setSelected(false);
				}
              
                ((RelativeLayout) v).getChildAt(0).setSelected(true);
                v.setBackgroundColor(Color.WHITE);
                View firstView = findViewById(R.id.relative_chart);
                if (firstView != null) {
                	firstView.setBackgroundColor(getResources().getColor(R.color.bottom_chart_background_color));
				}
                if(tabHost!=null){
            		tabHost.setVisibility(View.GONE);
            		
            	}
            	if(chartView!=null){
            		chartView.setVisibility(View.GONE);
            	}
            	if (swipeList != null) {
                    swipeList.setVisibility(View.VISIBLE);
                } else if (expandList != null) {
                    expandList.setVisibility(View.VISIBLE);
                }
                
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Log.d("error",
                    "CaseHistoryThreeInfoActivity--showChartData(View view)"
                            + e.toString());
        }
    }

    /**
     * Clears and rebuilds only when needRefresh is set; otherwise the current views stay. Neither
     * this method nor loadChartData clears the flag, so every later call rebuilds again until
     * onResume resets it.
     */
    public void reloadData() {
        if (needRefresh) {
            clearChartList();
            loadChartData();
        }
    }
    

    /**
     * Prepares a delete upload for one record. The local copy is deleted first, and needRefresh,
     * dataChanged and isSynced are updated before the request is built, so these changes stand
     * even when null is returned on failure. The upload carries data type "D", the record's id and
     * date, and the current module id in lower case; its JSON goes into a "Data" pair appended
     * after the common parameters.
     */
    List buildRequestParams(CaseRecord itemData) {
        List params = null;
        try {
            UploadData data = new UploadData();
            isSynced = false;
            repository.deleteLocalData(itemData.getId(), this);
            needRefresh = true;
            dataChanged = true;
			params = ApiConfig.buildCommonParams();
            data.setDataType("D");
            data.setId(itemData.getId());
            data.setUserId(BaseActivity.getUserCode());
            data.setDeviceId(CommonUtils.getDeviceId(this));
            data.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
            data.setOperatorId(BaseActivity.getUserCode());
            data.setConfigType(currentHistoryData
                    .getId().toLowerCase());
            data.setRecordDate(itemData.getDate());
            params.add(new BasicNameValuePair("Data", CommonUtils
                    .recordToJson(data)));
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoAddActivity.class,
                    "putDataToListParams(Data data)", e);
            params = null;
        }
        return params;
    }

   
	/**
	 * Runs the delete on DeleteDataThread with the given record and list.
	 */
	public void deleteRecord(CaseRecord itemData, List records) {
		new DeleteDataThread(this, records, itemData).start();
	}


	/**
	 * Replaces every content view with the empty-state layout, whose texts read "No <module>
	 * record created", "Tap the top right" and ", create a new record". It does nothing when the
	 * layout is missing or the module has no name; chartContainer, dataView and the three text
	 * views must exist.
	 */
	final void showNoDataView() {
		try {
			if (noDataLayout != null) {
				if (caseInfo.getName() != null) {
					if (includeView != null) {
						includeView.setVisibility(View.GONE);
					}
					if (expandList != null) {
						expandList.setVisibility(View.GONE);
					}
					if (swipeList != null) {
						swipeList.setVisibility(View.GONE);
					}
					if (chartView != null) {
						chartView.setVisibility(View.GONE);
					}
					if (dataList != null) {
						dataList.setVisibility(View.GONE);
					}
					chartContainer.setVisibility(View.GONE);
					dataView.setVisibility(View.GONE);
					emptyTitle.setText("未创建"+caseInfo.getName()+"记录");
					emptyTip2.setText(",创建一条新的记录");
					emptyTip1.setText("点击右上角");
					noDataLayout.setVisibility(View.VISIBLE);
					
				}
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoActivity---noDataView"+ e.getMessage());
		}



	}

	
	
	/**
	 * x holds comma-separated x field ids, of which only the first is read; y holds groups
	 * separated by "|", each a comma-separated list of field ids. For charts, each group yields
	 * one entry in chartGroups: y "w,h|p" gives the groups ["w","h"] and ["p"], each filled by
	 * four fillChartData calls, one per dateRange entry. For list and table modes, y is split on
	 * commas and the rows go to fillTableRows.
	 */
	void calculateShow2(String x, String y,
			List listFieldValue, LayoutParams layoutParmas, long[] dateRange,
			String na) {
		try {
			List xList = new ArrayList();
			List yList = new ArrayList();
			String[] xArray = null;
			String[] yArray = null;

			if (!"list".equals(chartType) && !"table".equals(chartType)) {
				xArray = x.split(",");
                for (int i = 0; i < xArray.length; i++) {
                    xList.add(new ArrayList());
                }
			} else {
				if (x != null) {
					xArray = x.split(",");
				}
			}
			if (!"table".equals(chartType) && !"list".equals(chartType)) {
				if (y != null) {
					yArray = y.split("\\|");
					for (int i = 0; i < yArray.length; i++) {
						if (yArray[i] != null) {
							yList.add(yArray[i].split(","));
						}
					}
				}
				for (int i = 0; i < yList.size(); i++) {
                    currentCharts = new ArrayList();

					int dateIndex = dateRange.length;
					// For chart types other than line, logline and buttonline this loop calls
					// nothing, yet an empty group is still added below.
					for (int time = 0; time < dateIndex; time++) {
						if ("line".equals(chartType)
								|| "logline".equals(chartType)) {
							fillChartData(listFieldValue, layoutParmas,
                                    (String[]) yList.get(i), xArray, xList, dateRange[time], na);
						} else if ("buttonline".equals(chartType)) {
							fillChartData(listFieldValue, layoutParmas,
                                    (String[]) yList.get(i), xArray, xList, dateRange[time], na);
						}
					}
                    // xList[0] collects x values across all four ranges of a group and is cleared
                    // only here, so the next group starts without them.
                    if (xList != null) {
                        ((List) xList.get(0)).clear();
                    }
					if (chartGroups != null) {
						chartGroups.add(currentCharts);
					}
				}

			} else {
				if (y != null) {
					yArray = y.split(",");
					fillTableRows(listFieldValue, yArray,
							xArray);
				}
			}
		} catch (Exception e) {
			Log.d("error",
					"CaseHistoryThreeInfoActivity--calculateShow(String x, String y, List<Data> listFieldValue,LinearLayout.LayoutParams layoutParmas, long[] date)"
							+ e.toString());
		}
	}

	/**
	 * Returns true when the record date lies before the cutoff or after nowMillis, except that a
	 * cutoff of 0 always gives false. A date that fails yyyy-MM-dd parsing counts as time 0, so it
	 * falls outside every range with a real cutoff and is kept only in the unbounded one. For
	 * example, a record from yesterday is kept under a three-month cutoff.
	 */
	private boolean isOutOfRange(String _date,long date) {
		boolean b = false;
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		long time=0;
		try {
			time = sf.parse(_date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if ((time < date || time > nowMillis) && date != 0) {
			b = true;
		}
		return b;
	}

	/**
	 * Builds one chart for one y group and one date range and appends it to currentCharts. Each
	 * record whose first x field holds a date in range adds that date to xList[0]. For each of up
	 * to five y fields it also adds a ChartPoint whose value is the field parsed as a double and
	 * truncated to int, so "7.9" gives 7. Returns the first series' field name, or null when a
	 * placeholder was added instead.
	 */
	private String fillChartData(List listData,LinearLayout.LayoutParams layoutParmas,String[] yArray, String[] xArray,
			List xList, long date,String na) {
		 int max5=0;
		 int min5=0;
		 int max4=0;
		 int min4=0;
		 int max3=0;
		 int min3=0;
		 int max2=0;
		 int min2=0;
		String yName1 = "";
		// Index n of axisLabels and of yLists corresponds to yArray[n].
		axisLabels = new String[yArray.length];
		List yLists = new ArrayList();
		for (int j = 0; j < yArray.length; j++) {
			yLists.add(new ArrayList());
		}
		ChartPoint[] cp5 = null;
		ChartPoint[] cp4 = null;
		ChartPoint[] cp3 = null;
		ChartPoint[] cp2 = null;
		ChartPoint[] cp1;
		
		for (int listIndex = 0; listIndex < listData.size(); listIndex++) {
			
			try {
				HashMap fieldMap = CommonUtils.getFieldMap((CaseRecord) listData
						.get(listIndex));
				// A record without the x field throws here; the catch at the end of the loop body
				// logs it and skips just that record.
				FieldValue xvalues = (FieldValue)fieldMap.get(xArray[0]); 
				
				 String _date = xvalues.getValue();
				
				if (!isOutOfRange(_date, date)) {
					((List) xList.get(0)).add(xvalues.getValue());

					FieldValue yvalues = (FieldValue)fieldMap.get(yArray[0]);
					if (yvalues != null) {
						yName1 = yvalues.getName();
						axisLabels[0] = yName1;
					}
					if (yvalues != null && yvalues.getValue() != null
							&& !"".equals(yvalues.getValue())) {
						try {
							ChartPoint container = new ChartPoint();
							container.date = _date;
							container.value = (int) Double
									.parseDouble(yvalues.getValue().replace(" a",
											""));
							((List) yLists.get(0)).add(container);
						} catch (Exception e) {
							Log.d("error",
									"CaseHistoryThreeInfoActivity--AddDataToArray1"
											+ e.getMessage());
						}
					}
					// The branches for two to five y fields repeat the same per-series step; with
					// more than five fields only the first series is filled.
					if (yArray.length == 2) {
						yvalues = (FieldValue)fieldMap.get(yArray[1]);
						if (yvalues != null) {
							axisLabels[1] = yvalues.getName();
						}
						if (yvalues != null && yvalues.getValue() != null
								&& !"".equals(yvalues.getValue())) {
							try {
								ChartPoint container = new ChartPoint();
								container.date = _date;
								container.value = (int) Double
										.parseDouble(yvalues.getValue());
								((List) yLists.get(1)).add(container);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray2"
												+ e.getMessage());
							}
						}
					}
					if (yArray.length == 3) {
						yvalues = (FieldValue)fieldMap.get(yArray[1]); 
						if (yvalues != null) {
							axisLabels[1] = yvalues.getName();
						}
						if (yvalues != null && yvalues.getValue() != null
								&& !"".equals(yvalues.getValue())) {
							try {
								ChartPoint container1 = new ChartPoint();
								container1.date = _date;
								container1.value = (int) Double
										.parseDouble(yvalues.getValue());
								((List) yLists.get(1)).add(container1);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray3"
												+ e.getMessage());
							}
						}
						FieldValue yvalues1 = (FieldValue) fieldMap.get(yArray[2]);
						if (yvalues1 != null) {
							axisLabels[2] = yvalues1.getName();
						}
						if (yvalues1 != null && yvalues1.getValue() != null
								&& !"".equals(yvalues1.getValue())) {
							try {
								ChartPoint container2 = new ChartPoint();
								container2.date = _date;
								container2.value = (int) Double
										.parseDouble(yvalues1.getValue());
								((List) yLists.get(2)).add(container2);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray4"
												+ e.getMessage());
							}
						}
					}
					if (yArray.length == 4) {
						yvalues = (FieldValue) fieldMap.get(yArray[1]);
						if (yvalues != null) {
							axisLabels[1] = yvalues.getName();
						}
						if (yvalues != null && yvalues.getValue() != null
								&& !"".equals(yvalues.getValue())) {
							try {
								ChartPoint container1 = new ChartPoint();
								container1.date = _date;
								container1.value = (int) Double
										.parseDouble(yvalues.getValue());
								((List) yLists.get(1)).add(container1);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray5"
												+ e.getMessage());
							}
						}
						FieldValue yvalues1 = (FieldValue) fieldMap.get(yArray[2]);
						if (yvalues1 != null) {
							axisLabels[2] = yvalues1.getName();
						}
						if (yvalues1 != null && yvalues1.getValue() != null
								&& !"".equals(yvalues1.getValue())) {
							try {
								ChartPoint container2 = new ChartPoint();
								container2.date = _date;
								container2.value = (int) Double
										.parseDouble(yvalues1.getValue());
								((List) yLists.get(2)).add(container2);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray6"
												+ e.getMessage());
							}
						}
						FieldValue yvalues2 = (FieldValue) fieldMap.get(yArray[3]);
						if (yvalues2 != null) {
							axisLabels[3] = yvalues2.getName();
						}
						if (yvalues2 != null && yvalues2.getValue() != null
								&& !"".equals(yvalues2.getValue())) {
							try {
								ChartPoint container3 = new ChartPoint();
								container3.date = _date;
								container3.value = (int) Double
										.parseDouble(yvalues2.getValue());
								((List) yLists.get(3)).add(container3);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray7"
												+ e.getMessage());
							}
						}
					}
					if (yArray.length == 5) {
						yvalues = (FieldValue) fieldMap.get(yArray[1]);
						if (yvalues != null) {
							axisLabels[1] = yvalues.getName();
						}
						if (yvalues != null && yvalues.getValue() != null
								&& !"".equals(yvalues.getValue())) {
							try {
								ChartPoint container1 = new ChartPoint();
								container1.date = _date;
								container1.value = (int) Double
										.parseDouble(yvalues.getValue());
								((List) yLists.get(1)).add(container1);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray8"
												+ e.getMessage());
							}
						}
						FieldValue yvalues1 = (FieldValue) fieldMap.get(yArray[2]);
						if (yvalues1 != null) {
							axisLabels[2] = yvalues1.getName();
						}
						if (yvalues1 != null && yvalues1.getValue() != null
								&& !"".equals(yvalues1.getValue())) {
							try {
								ChartPoint container2 = new ChartPoint();
								container2.date = _date;
								container2.value = (int) Double
										.parseDouble(yvalues1.getValue());
								((List) yLists.get(2)).add(container2);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray9"
												+ e.getMessage());
							}
						}
						FieldValue yvalues2 = (FieldValue) fieldMap.get(yArray[3]);
						if (yvalues2 != null) {
							axisLabels[3] = yvalues2.getName();
						}
						if (yvalues2 != null && yvalues2.getValue() != null
								&& !"".equals(yvalues2.getValue())) {
							try {
								ChartPoint container3 = new ChartPoint();
								container3.date = _date;
								container3.value = (int) Double
										.parseDouble(yvalues2.getValue());
								((List) yLists.get(3)).add(container3);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray10"
												+ e.getMessage());
							}
						}
						FieldValue yvalues3 = (FieldValue) fieldMap.get(yArray[4]);
						if (yvalues3 != null) {
							axisLabels[4] = yvalues3.getName();
						}
						if (yvalues3 != null && yvalues3.getValue() != null
								&& !"".equals(yvalues3.getValue())) {
							try {
								ChartPoint container4 = new ChartPoint();
								container4.date = _date;
								container4.value = (int) Double
										.parseDouble(yvalues3.getValue());
								((List) yLists.get(4)).add(container4);
							} catch (Exception e) {
								Log.d("error",
										"CaseHistoryThreeInfoActivity--AddDataToArray11"
												+ e.getMessage());
							}
						}
					}
				}
			} catch (Exception e) {
				CommonUtils.logError(CaseHistoryThreeInfoActivity.class,
						"AddDataToArray", e);
			}
		}
		
		 // Max and min for series 2 to 5 are computed only when the series has points. An empty
		 // series keeps 0 for both, and that 0 still enters the combined range below: series 1
		 // values from 60 to 90 plus an empty series 2 give a combined minimum of 0.
		 cp1 = CommonUtils.toItemArray((List) yLists
				.get(0));
		if (yLists.size() == 2) {
			if (((List) yLists.get(1)).size() > 0) {
				cp2 = CommonUtils.toItemArray((List) yLists
						.get(1));
				max2 = CommonUtils
						.maxScore((List) yLists.get(1));
				min2 = CommonUtils
						.minScore((List) yLists.get(1));
			}
		}
		if (yLists.size() == 3) {
			if (((List) yLists.get(1)).size() > 0) {
				cp2 = CommonUtils.toItemArray((List) yLists
						.get(1));
				max2 = CommonUtils
						.maxScore((List) yLists.get(1));
				min2 = CommonUtils
						.minScore((List) yLists.get(1));
			}
			if (((List) yLists.get(2)).size() > 0) {
				cp3 = CommonUtils.toItemArray((List) yLists
						.get(2));
				max3 = CommonUtils
						.maxScore((List) yLists.get(2));
				min3 = CommonUtils
						.minScore((List) yLists.get(2));
			}
		}
		if (yLists.size() == 4) {
			if (((List) yLists.get(1)).size() > 0) {
				cp2 = CommonUtils.toItemArray((List) yLists
						.get(1));
				max2 = CommonUtils
						.maxScore((List) yLists.get(1));
				min2 = CommonUtils
						.minScore((List) yLists.get(1));
			}
			if (((List) yLists.get(2)).size() > 0) {
				cp3 = CommonUtils.toItemArray((List) yLists
						.get(2));
				max3 = CommonUtils
						.maxScore((List) yLists.get(2));
				min3 = CommonUtils
						.minScore((List) yLists.get(2));
			}
			if (((List) yLists.get(3)).size() > 0) {
				cp4 = CommonUtils.toItemArray((List) yLists
						.get(3));
				max4 = CommonUtils
						.maxScore((List) yLists.get(3));
				min4 = CommonUtils
						.minScore((List) yLists.get(3));
			}
		}
		if (yLists.size() == 5) {
			if (((List) yLists.get(1)).size() > 0) {
				cp2 = CommonUtils.toItemArray((List) yLists
						.get(1));
				max2 = CommonUtils
						.maxScore((List) yLists.get(1));
				min2 = CommonUtils
						.minScore((List) yLists.get(1));
			}
			if (((List) yLists.get(2)).size() > 0) {
				cp3 = CommonUtils.toItemArray((List) yLists
						.get(2));
				max3 = CommonUtils
						.maxScore((List) yLists.get(2));
				min3 = CommonUtils
						.minScore((List) yLists.get(2));
			}
			if (((List) yLists.get(3)).size() > 0) {
				cp4 = CommonUtils.toItemArray((List) yLists
						.get(3));
				max4 = CommonUtils
						.maxScore((List) yLists.get(3));
				min4 = CommonUtils
						.minScore((List) yLists.get(3));
			}
			if (((List) yLists.get(4)).size() > 0) {
				cp5 = CommonUtils.toItemArray((List) yLists
						.get(4));
				max5 = CommonUtils
						.maxScore((List) yLists.get(4));
				min5 = CommonUtils
						.minScore((List) yLists.get(4));
			}
		}
		// A chart is built only when at least one x value is present and the first series has
		// points; otherwise a placeholder fills this range's tab and null is returned.
		if (((String[]) ((List) xList.get(0)).toArray(new String[((List) xList
				.get(0)).size()])).length != 0 && cp1.length != 0) {
				int maxYCount = 0;
				int minYCount = 0;

				String[] c2nString = new String[3];
				// The distinct sorted dates reduce to first, middle and last labels. The middle
				// index is size / 2 in integer division, so 5 dates give indices 0, 2 and 4, and 4
				// dates give 0, 2 and 3; one or two dates are used as they are.
				List xNue = sortedUnique((List) xList.get(0));

				if (xNue.size()>2) {
					c2nString[0] = (String) xNue.get(0);
					c2nString[1] = (String) xNue
							.get(Math.round(xNue.size() / 2));
					c2nString[2] = (String) xNue.get(xNue
							.size() - 1);
				} else if(xNue.size()==1){
					c2nString = new String[] { (String) xNue.get(0) };
				}else if(xNue.size() == 2){
					c2nString = new String[] { (String) xNue.get(0),
							(String) xNue.get(xNue.size() - 1) };
				}

				if (yLists != null && yLists.size() > 0) {
					if (yLists.get(0) != null
							&& ((List) yLists.get(0)).size() > 0) {
						maxYCount = CommonUtils
								.maxScore((List) yLists.get(0));
						minYCount = CommonUtils
								.minScore((List) yLists.get(0));
					} else {
						return yName1;
					}
				}
				List list = new ArrayList();

				if (yArray.length == 1) {
					// Log scale applies only to single-series charts. The axis bounds and every
					// point become the rounded base-10 exponent, so 1000 becomes 3 and 50 becomes
					// 2, since log10 of 50 is about 1.70.
					if ("logline".equals(chartType)) {
						int a = (int) Math.round(Math.log10(maxYCount));
						
						int b = (int) Math.round(Math.log10(minYCount));
						maxYCount = a;
						minYCount = b;
						for (int i = 0; i < cp1.length; i++) {
							int c = (int) Math.round(Math.log10(cp1[i].value));
							cp1[i].value = c;
						}
					}
					list.add(cp1);
					addChartView(maxYCount, minYCount,
							layoutParmas, list, c2nString, na, xNue);
				}else if (yArray.length == 2) {
					// With several series, the axis spans the largest max and the smallest min
					// over all of them.
					if (max2 > maxYCount) {
						maxYCount = max2;
					}
					if (min2 < minYCount) {
						minYCount = min2;
					}
					list.add(cp1);
					list.add(cp2);
					addChartView(maxYCount, minYCount,
							layoutParmas, list, c2nString, na, xNue);
				}else if(yArray.length == 3) {

					if (max2 > maxYCount) {
						maxYCount = max2;
					}
					if (min2 < minYCount) {
						minYCount = min2;
					}
					if (max3 > maxYCount) {
						maxYCount = max3;
					}
					if (min3 < minYCount) {
						minYCount = min3;
					}
					list.add(cp1);
					list.add(cp2);
					list.add(cp3);
					addChartView(maxYCount, minYCount,layoutParmas, list, c2nString, na, xNue);
				}else if (yArray.length == 4) {

					if (max2 > maxYCount) {
						maxYCount = max2;
					}
					if (min2 < minYCount) {
						minYCount = min2;
					}
					if (max3 > maxYCount) {
						maxYCount = max3;
					}
					if (min3 < minYCount) {
						minYCount = min3;
					}
					
					if (max4 > maxYCount) {
						maxYCount = max4;
					}
					if (min4 < minYCount) {
						minYCount = min4;
					}
					list.add(cp1);
					list.add(cp2);
					list.add(cp3);
					list.add(cp4);
					addChartView(maxYCount, minYCount,layoutParmas, list, c2nString, na, xNue); 
				}else if (yArray.length == 5) {
					if (max2 > maxYCount) {
						maxYCount = max2;
					}
					if (min2 < minYCount) {
						minYCount = min2;
					}
					if (max3 > maxYCount) {
						maxYCount = max3;
					}
					if (min3 < minYCount) {
						minYCount = min3;
					}
					if (max4 > maxYCount) {
						maxYCount = max4;
					}
					if (min4 < minYCount) {
						minYCount = min4;
					}
					if (max5 > maxYCount) {
						maxYCount = max5;
					}
					if (min5 < minYCount) {
						minYCount = min5;
					}
					list.add(cp1);
					list.add(cp2);
					list.add(cp3);
					list.add(cp4);
					list.add(cp5);
					
					addChartView(maxYCount, minYCount,
							layoutParmas, list, c2nString, na, xNue); 
			
				}
		} else {
			currentCharts.add(createChartPlaceholder());
			yName1 = null;
		}
		return yName1;
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Replaces any open popup with a new one wrapping popupContent, the legend container shared by
	 * the charts, and sets 15 px of right padding each time. Without an anchor the popup is
	 * created and updated but not shown as a drop-down.
	 */
	public void showPopWindow(View v) {
        try {
            dismissPopup();
            popupContent.setPadding(0, 0, 15, 0);
            popup = new PopupWindow(popupContent,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(false);
            if (v != null) {
                popup.showAsDropDown(v);
            }
            popup.update();
        } catch (Exception e) {
            CommonUtils
                    .logError(CaseHistoryThreeInfoActivity.class, "showPopWindow", e);
        }
    }


	/**
	 * Does nothing when no popup is open. Otherwise it dismisses the popup and clears the field,
	 * so showPopWindow creates a fresh one.
	 */
	public void dismissPopup() {
		Log.d("PopWin", "dismiss");
		if (popup != null) {
			popup.dismiss();
			popup = null;
			Log.d("PopWin", "dismiss ok");
		}
	}
	
	/**
	 * Turns each record into a TreatRow: the first x field becomes the time, and y fields 0 to 4
	 * become medicine, info, infoA, infoB and note, depending on how many y fields there are. For
	 * y "drug,dose", a record gets medicine from drug and info from dose, and tableValues[1] and
	 * [2] get those fields' names. tableRows must already exist and xArray must be non-null;
	 * calculateShow2 leaves xArray null when x is null.
	 */
	private void fillTableRows(List<CaseRecord> listFieldValue,String[] yArray, String[] xArray) {
		
		for(int i = 0; i< listFieldValue.size(); i++){
			List<FieldValue> fields = listFieldValue.get(i).getFieldValues();
			TreatRow ptInfo = new TreatRow();
			for(int j=0; j<fields.size(); j++){
				FieldValue field = fields.get(j);
				if(xArray[0].equalsIgnoreCase(field.getFieldId())){
					ptInfo.setTreatTime(field.getValue());
					if (viewMode.equals(chartType)) {
						tableValues[0] = field.getName();
					}
				}
				if(yArray[0].equalsIgnoreCase(field.getFieldId())){
					ptInfo.setTreatMedicine(field.getValue());
					if (viewMode.equals(chartType)) {
						tableValues[1] = field.getName();
					}
				}
				if(yArray.length ==2 && yArray[1].equalsIgnoreCase(field.getFieldId())){
					ptInfo.setTreatMedicineInfo(field.getValue());
					if (viewMode.equals(chartType)) {
						tableValues[2] = field.getName();
					}
				}
				if(yArray.length == 3){
					if(yArray[1].equalsIgnoreCase(field.getFieldId())){
						if (viewMode.equals(chartType)) {
							tableValues[2] = field.getName();
						}
						ptInfo.setTreatMedicineInfo(field.getValue());
					}
					if(yArray[2].equalsIgnoreCase(field.getFieldId())){
						if (viewMode.equals(chartType)) {
							tableValues[3] = field.getName();
						}
						ptInfo.setTreatMedicineInfoA(field.getValue());
					}	
				}
				if(yArray.length == 4){
					if(yArray[1].equalsIgnoreCase(field.getFieldId())){
						ptInfo.setTreatMedicineInfo(field.getValue());
						if (viewMode.equals(chartType)) {
							tableValues[2] = field.getName();
						}
					}
					if(yArray[2].equalsIgnoreCase(field.getFieldId())){
						if (viewMode.equals(chartType)) {
							tableValues[3] = field.getName();
						}
						ptInfo.setTreatMedicineInfoA(field.getValue());
					}
					if(yArray[3].equalsIgnoreCase(field.getFieldId())){
						ptInfo.setTreatMedicineInfoB(field.getValue());
						if (viewMode.equals(chartType)) {
							tableValues[4] = field.getName();
						}
					}
				}
				if(yArray.length == 5){
					if(yArray[1].equalsIgnoreCase(field.getFieldId())){
						ptInfo.setTreatMedicineInfo(field.getValue());
						if (viewMode.equals(chartType)) {
							tableValues[2] = field.getName();
						}
					}
					if(yArray[2].equalsIgnoreCase(field.getFieldId())){
						ptInfo.setTreatMedicineInfoA(field.getValue());
						if (viewMode.equals(chartType)) {
							tableValues[3] = field.getName();
						}
					}
					if(yArray[3].equalsIgnoreCase(field.getFieldId())){
						ptInfo.setTreatMedicineInfoB(field.getValue());
						if (viewMode.equals(chartType)) {
							tableValues[4] = field.getName();
						}
					}
					if(yArray[4].equalsIgnoreCase(field.getFieldId())){
						ptInfo.setTreatNote(field.getValue());
						if (viewMode.equals(chartType)) {
							tableValues[5] = field.getName();
						}
					}
				}
			}
			tableRows.add(ptInfo);
		}
		
	}
	
	
	/**
	 * 创建折线图容器，不填充实际数据
	 */
	private LinearLayout createChartPlaceholder() {
		LinearLayout chartWrapper = new LinearLayout(getApplicationContext());
		chartWrapper.setOrientation(LinearLayout.VERTICAL);
		chartWrapper.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The unit label is invisible but still takes up its space, so an empty range lines up
		// with a real chart.
		TextView unitDisplay = new TextView(this);
		unitDisplay.setText("单位：");
		unitDisplay.setVisibility(View.INVISIBLE);
		unitDisplay.setLayoutParams(unitParams);
		new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		ChartView chart = new ChartView(getApplicationContext());
		chart.setHasYLine(true);
		chart.topMargins = 50;
		chart.setLineWith(2);
		int leftMargin = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
		chart.leftMargins = leftMargin;
		int topMargin = getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top);
		LinearLayout.LayoutParams chartParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		chartParams.setMargins(0, topMargin, 0, 0);
		chart.setLayoutParams(chartParams);
		chartWrapper.addView(unitDisplay);
		chartWrapper.addView(chart);
		return chartWrapper;
	}

	/**
	 * Wraps one ChartView with a header, a unit label, a touch overlay and a treatment panel into
	 * an InterceptScrollView, then appends it to currentCharts. The y axis gets eight labels at
	 * multiples of a step derived from max.
	 */
	public void addChartView(int max,
			int min, LayoutParams mParams, List list, String[] strings,
			String na, List xNue) {
		double i = max;
		double j = min;
		int _y = 0;
		// When max is below 8, the step is 1 and the labels run 1 to 8. Otherwise the step is
		// round(max / 8) * 2. For max 40 the step is 10 and the labels run 10 to 80; for max 12,
		// 12 / 8 = 1.5 rounds to 2, giving a step of 4 and labels 4 to 32.
		if (i / 8 == 0) {
			_y = (int) (i / 8);
		} else {
			_y = (int) (Math.round(i / 8)) * 2;
		}
		if (i < 8) {
			_y = 1;
		}
		ChartView chart = null;

		String[] yZuobiao = new String[8];
		long k = 0;
		chart = new ChartView(this);
		chart.xData = strings;
		chart.topMargins = 15;

		chart.legendTexts = axisLabels;
		// Each label is a running sum of the step, so label n, counted from 0, equals the step
		// times (n + 1).
		for (int yIndex = 0; yIndex < yZuobiao.length; yIndex++) {
			yZuobiao[yIndex] = _y + k + "";
			k = k + _y;
		}
		chart.setyData(yZuobiao);
		chart.dataCount = max;
		chart.yDivisor = _y;
		chart.setSrcData(list);
		int topMargin = getResources().getDimensionPixelSize(R.dimen.chart_view_marin_top);
		int leftMargin = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
		chart.leftMargins = leftMargin;
		// The text offset is a third of the left margin; the unit label below uses it as its left
		// margin, so the two line up.
		chart.textOffsetValue = chart.leftMargins / 3;
		chart.setHasYLine(true);
		chart.setBackgroundColor(Color.TRANSPARENT);
		chart.setLineColor(Color.GRAY);
		chart.setLineWith(2);
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int cutLineTop = getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.chartview_cutline_top);
		int freeValues = (int) getApplicationContext().getResources()
				.getDimension(R.dimen.chart_view_free_value);
		int xTop = getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.chartview_x_top);
		int yLength = getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.chartview_y_length);
		// Chart height is the y-axis length plus 50, plus the cut-line, free-space, x-axis and
		// treatment-panel allowances from dimension resources. mParams is the LayoutParams shared
		// by every chart of the load, so this height and top margin apply to all of them.
		int treatHeight = yLength + 50 + cutLineTop + freeValues + xTop
				+ getResources().getDimensionPixelSize(R.dimen.treat_chart_view_add_values);
		mParams.height = treatHeight;
		mParams.setMargins(0, topMargin, 0, 0);
		chart.setLayoutParams(mParams);
		chart.setPaintDataType(5);
		chart.setTextColor(Color.GRAY);
		chart.xLabels = xNue;
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(this);
		int textLeftMargin = chart.textOffsetValue;
		ivParams.setMargins(textLeftMargin, 0, 0, 0);
		tv.setText("单位：" + na);
		ll.setOrientation(LinearLayout.VERTICAL);
		tv.setTextColor(getResources().getColor(R.color.chart_view_color));
		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View inflate = inflater.inflate(R.layout.show_line_data, null);
		// All charts write their legend into the same popupContent, which showPopWindow displays.
		chart.legendContainer = popupContent;
		int left = BaseActivity.dip2px(this, 10);
		// chartParams is the field created in onCreate, so its 10 dp side margins are set again
		// for each chart's header.
		chartParams.setMargins(left, 0, left, 0);
		ll.addView(inflate, chartParams);
		ll.addView(tv, ivParams);
		// The chart and its touch overlay share one RelativeLayout sized like the chart, so the
		// overlay sits over the plot area.
		RelativeLayout rl2 = new RelativeLayout(this);
		RelativeLayout.LayoutParams rl2Params = new RelativeLayout.LayoutParams(mParams.width, mParams.height);
		rl2.setLayoutParams(rl2Params);
		rl2.addView(chart);
		rl2.addView(createTouchLayer(rl2Params, yLength, chart.topMargins,
                chart, ll, na));
		ll.addView(rl2);
		InterceptScrollView svIntercept = new InterceptScrollView(getApplicationContext());
		// Scroll height is two thirds of the display height plus the y length, 15 and the same
		// allowances; for a 1200 px display that is 800 px plus those values.
		int scrollViewHeight = windowManager.getDefaultDisplay().getHeight()
				- windowManager.getDefaultDisplay().getHeight() / 3 + yLength
				+ 15 + cutLineTop + freeValues + xTop;
			svIntercept.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, scrollViewHeight));
			LinearLayout two = new LinearLayout(getApplicationContext());
			two.setOrientation(LinearLayout.VERTICAL);
			two.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// The treatment panel receives the chart's pointByLabel map as its x positions, so the
			// chart must already hold its data when this runs.
			two.addView(createTrendView(strings, scrollViewHeight, chart.pointByLabel));
			ll.addView(two);
		// Line and log-line charts get an extra top margin; apart from that, both branches wrap
		// and append the same way.
		if ("line".equals(chartType) || "logline".equals(chartType)) { 
			int lineMarginTop = (int) getResources().getDimension(R.dimen.chart_line_layout_margin_top);
			LinearLayout.LayoutParams cvParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			cvParams.setMargins(0, lineMarginTop, 0, 0);
			ll.setLayoutParams(cvParams);
			svIntercept.addView(ll);
			currentCharts.add(svIntercept);
		} else {
			svIntercept.addView(ll);
			currentCharts.add(svIntercept);
		}
	}

	/**
	 * Builds the overlay that takes touches over the chart. It spans the display width minus the
	 * chart's left margin and a right allowance, is as tall as the chart's y length, and is offset
	 * by the chart's margins. The inflated chart_line view starts invisible and goes to
	 * LineDragListener with the height and unit, while the layer's tag holds lineView. Returns
	 * null when inflater is null.
	 */
	private View createTouchLayer(RelativeLayout.LayoutParams parentParams,int chartHeight,
			int topMargins, ChartView chart,final View lineView, final String na) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int rightWidth =(int) getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
		int chartLayerWidth = windowManager.getDefaultDisplay().getWidth()
				- chart.leftMargins - rightWidth;
		RelativeLayout.LayoutParams chartLayerParams = new RelativeLayout.LayoutParams(
				chartLayerWidth, chartHeight);
		chart.setClickable(true);
		RelativeLayout mLayout1 = null;
		if (inflater != null) {
			getResources().getDisplayMetrics();
			int chartNumberMarginTop = (int) (getResources().getDimension(R.dimen.chart_view_number_margin_top));
			mLayout1 = new RelativeLayout(this);
			final RelativeLayout cl = (RelativeLayout) inflater.inflate(R.layout.chart_line, null);
			mLayout1.addView(cl);
			cl.setVisibility(View.INVISIBLE);
			mLayout1.setTag(lineView);
			mLayout1.setOnTouchListener(new LineDragListener(this, cl, chartHeight, na));
			chartLayerParams.setMargins(chart.leftMargins, topMargins, 0, 0);
			chartLayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mLayout1.setLayoutParams(chartLayerParams);
		}
		return mLayout1;
	}

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

	/**
	 * Finds the data points nearest a touched x position in the static CommonUtils.fieldMap and
	 * shows them. It probes outward one step at a time, up to the circle-size dimension: for size
	 * 3 and position 100 it tries 99, 101, 98, 102, 97 and 103, and the first hit wins; the
	 * position itself is never probed. Each point's value plus the unit goes into the matching
	 * child of lLayout, and tvDate gets the date of the last point.
	 */
	final void showTouchData(int position, TextView tvDate, LinearLayout lLayout, String na) {
		int pTouch = getResources()
				.getDimensionPixelSize(R.dimen.chart_view_circle_size);
		try {
			if (CommonUtils.fieldMap != null) {
				List lineList = null;
				for (int cv = 1; cv <= pTouch; cv++) {
					if (CommonUtils.fieldMap.get(position - cv) != null) {
						lineList = (List) CommonUtils.fieldMap
								.get(position - cv);
						break;
					} else if (CommonUtils.fieldMap.get(position + cv) != null) {
						lineList = (List) CommonUtils.fieldMap
								.get(position + cv);
						break;
                    }
                }
				Log.d("lineList", "lineList=" + lineList);
				if (lineList != null && lineList.size() > 0) {
					int lineSize = lineList.size();
					ChartPoint cpModel2;
					String dateTouch = null;
					for (int index = 0; index < lineSize; index++) {
						cpModel2 = (ChartPoint) lineList
								.get(index);
						dateTouch = cpModel2.date;
						// Points beyond the number of value labels in lLayout are not shown.
						if(lLayout.getChildAt(index)!=null){
							((TextView) lLayout.getChildAt(index))
							.setText(cpModel2.value + na);
						}
						
					}
					tvDate.setText(dateTouch);
                }
            }
        } catch (Exception e) {
            Log.d("error", "CaseHistoryThreeInfoActivity----selectTouchPostionData" + e.getMessage());
        }
    }

    /**
     * Builds the treatment panel drawn under a chart. The treatment module is the caseHistories
     * entry named "治疗" (treatment), found on first use and kept in moduleItem. Its records, sorted
     * with DateOrderComparator(true), go to a 200 px TreatMedicineView together with the chart's x
     * labels and the x-position map. Without such a module, or on failure, the view is returned
     * unconfigured.
     */
    private View createTrendView(String[] xZuobiao, int backGroundHeight,
			HashMap xPostonMap) {

		LinearLayout backGroundLayout = new LinearLayout(
				getApplicationContext());
		TreatMedicineView vdShow = new TreatMedicineView(
				getApplicationContext());
		try {
			CaseLoader mData = new CaseLoader(
					getApplicationContext());
			backGroundLayout.setOrientation(LinearLayout.VERTICAL);
			backGroundLayout.setBackgroundColor(Color.BLUE);

			if (moduleItem == null) {
				for (Object historyObj : caseHistories) {
					CaseHistory h = (CaseHistory) historyObj;
					if ("治疗".equals(h.getName())) {
						moduleItem = h;
						break;
					}
				}
			}
			
			if (moduleItem != null && moduleItem.getId()!= null) {
				List listLocalData = mData.queryRecords(
						moduleItem.getId(), moduleItem.getFormId(), this);
				Collections.sort(listLocalData, new DateOrderComparator(true));
				
				vdShow.items = listLocalData;
				String[] seriesOptions = ((ChartConfig) moduleItem.getLists()
						.get(0)).getValueFields().split(",");
				// selectedKey takes the first value field only when the config lists at least two;
				// with a single value field it stays null. Once set, it is kept for all later
				// charts.
				if (selectedKey == null && seriesOptions.length > 1) {
					selectedKey = seriesOptions[0];
				}
				vdShow.labelField = selectedKey;
				
				vdShow.dates = xZuobiao;
				List dateField = moduleItem.getLists();
				// seriesKey comes from the first list config with a non-null key field and is
				// looked up only once.
				if (seriesKey == null && dateField != null) {
					for (Object fieldObj : dateField) {
						ChartConfig tableField = (ChartConfig) fieldObj;
						if (tableField.getKeyField() != null) {
							seriesKey = tableField.getKeyField();
							break;
						}
					}
				}
				vdShow.dateField = seriesKey;

				
				vdShow.xPositions = xPostonMap;
				LinearLayout.LayoutParams vdViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 200);
				vdShow.setLayoutParams(vdViewParams);
				vdShow.invalidate();

			}
		} catch (Exception e) {
			Log.d("error",
					"ChartService---addPoint(String[] xData)" + e.getMessage());
		}
		return vdShow;
	}
	
	/**
	 * Records are grouped by date, one list of TreatRows per distinct date, in first-seen order.
	 * Nothing is built unless exactly one field config is given.
	 */
	List buildTreatBeans(List<CaseRecord> listRecord, List<ChartConfig> listField) {
		List listTreatBean = new ArrayList();
		try {
			List<CaseRecord> distinctList = distinctByDate(listRecord);
			for (CaseRecord model : distinctList) {
				List<CaseRecord> dataList = filterSameDate(model.getDate(),
						listRecord);
				List<TreatRow> beans = new ArrayList();
				// Each record becomes a TreatRow holding the key field's value as medicine and the
				// record id through setDoctor. With one value field, its "name:value分" text goes
				// to infoA; with two, the second goes to info. A field named score with value 8
				// gives "score:8分". A record missing the key field throws, which ends the whole
				// method and returns only the groups finished so far.
				if (listField != null && listField.size() == 1) {
					ChartConfig treatItem = listField.get(0);
					String[] showItems = treatItem.getValueFields().split(",");
					String zhiLiao;
					String shiAnShi;
					String fangShi;
					for (CaseRecord fieldValue : dataList) {
						zhiLiao = null;
						shiAnShi = null;
						fangShi = null;
						HashMap titleMap = CommonUtils.getFieldMap(fieldValue);
						TreatRow bean = new TreatRow();
						if (treatItem != null) {
							FieldValue temp = (FieldValue) titleMap.get(treatItem.getKeyField());
							zhiLiao = temp.getValue();
							bean.setTreatMedicine(zhiLiao);
							bean.setDoctor(fieldValue.getId());
							if (showItems != null) {
								if (showItems.length == 1) {
									temp = (FieldValue) titleMap.get(showItems[0]);
									if (temp != null) {
										shiAnShi = temp.getName() + ":" + temp.getValue()
												+ "分";
										bean.setTreatMedicineInfoA(shiAnShi);
									}
								} else if (showItems.length == 2) {
									temp = (FieldValue) titleMap.get(showItems[0]);
									if (temp != null) {
										shiAnShi = temp.getName() + ":" + temp.getValue()
												+ "分";
										bean.setTreatMedicineInfoA(shiAnShi);
									}
									temp = (FieldValue) titleMap.get(showItems[1]);
									if (temp != null) {
										fangShi = temp.getName() + ":" + temp.getValue()
												+ "分";
										bean.setTreatMedicineInfo(fangShi);
									}
								}
							}
						}
						beans.add(bean);
					}
					listTreatBean.add(beans);
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(CaseHistoryThreeInfoActivity.class,
					"getListTreatBeans", e);
		}
		return listTreatBean;
	}

	/**
	 * Returns the records whose date equals the given one, in input order. The list being checked
	 * only ever holds that same date, so the contains test works as an equality test that also
	 * matches a null date against null.
	 */
	private ArrayList filterSameDate(String date,
			List<CaseRecord> listData) {
		ArrayList sameDateList = new ArrayList();
		try {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(date);
			for (CaseRecord model : listData) {
				if (tmpList.contains(model.getDate())) {
					tmpList.add(model.getDate());
					sameDateList.add(model);
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(CaseHistoryThreeInfoActivity.class,
					"addSameDate(List<Data> orderDateList)", e);
		}
		return sameDateList;
	}

	/**
	 * Keeps the first record of each distinct date, in input order; the linear contains makes it
	 * quadratic in the number of records.
	 */
	private ArrayList distinctByDate(List<CaseRecord> listData) {
		ArrayList sameDateList = new ArrayList();
		try {
			ArrayList<String> tmpList = new ArrayList<String>();
			for (CaseRecord model : listData) {
				if (!tmpList.contains(model.getDate())) {
					tmpList.add(model.getDate());
					sameDateList.add(model);
				}
			}
		} catch (Exception e) {
			CommonUtils.logError(CaseHistoryThreeInfoActivity.class,
					"addSameDate(List<Data> orderDateList)", e);
		}
		return sameDateList;
	}

    /**
     * Removes duplicate strings, keeping first occurrences, then sorts them with
     * DateStringComparator. The legacy merge-sort property it sets is process-wide. If sorting
     * throws, the error is logged and the list is still returned.
     */
    public ArrayList sortedUnique(List mData) {
        ArrayList singleElement = new ArrayList();
        int len = mData.size();
        String str1;
        for (int i = 0; i < len; i++) {
            str1 = (String) mData.get(i);
            if (!singleElement.contains(str1)) {
                singleElement.add(str1);
            }
        }
        try {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(singleElement, new DateStringComparator());
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoActivity.class, "singleElement", e);
        }
        return singleElement;
    }

	/**
	 * Needs the buttons found by loadChartData; onResume calls it after that method.
	 */
	private void registerClickListeners() {
        try {
            backButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoActivity.class, "registerListener", e);
        }
    }

    /**
     * Back closes the screen. For the module named "自我评估" (self-assessment), the add button opens
     * the questionnaire, resetting CommonUtils.isReloading and currentRecord and expecting no
     * result. Any other module opens the add screen with request code 200 and marks this screen as
     * not in front.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.home_case_history_three_btn_back:
                this.finish();
                break;
            case R.id.home_case_history_three_btn_refresh:
            	  if ("自我评估".equals(caseInfo.getName())) {
                  	Intent intent = new Intent(this, JudgeAnswerOneActivity.class);
                  	CommonUtils.isReloading = false;
                  	currentRecord = null;
                       startActivity(intent);
				}else {
					Intent intent = new Intent(this,
	                        CaseHistoryThreeInfoAddActivity.class);
	                startActivityForResult(intent, 200);
	                isForeground = false;
				}
              
                break;
            default:
                break;
            }
        } catch (Exception e) {
            CommonUtils
                    .logError(CaseHistoryThreeInfoActivity.class, "onClick", e);
        }
    }

    /**
     * Builds the outer tab host for multi-report charts: each chartGroups entry is inflated into
     * its own inner tab host with the four period tabs. Outer tab i uses periodLabels[i] as its
     * title and group i as its content, so there must be at least as many groups as labels; a
     * shortfall throws, which is logged and closes the loading dialog. The tab whose label equals
     * the titleName intent extra becomes current.
     */
    public void setupTabs() {
        try {
            tabHost = (TabHost) includeView
                    .findViewById(android.R.id.tabhost);
            tabHost.setup();
            includeView.setVisibility(View.VISIBLE);
            tabHost.clearAllTabs();
            List tabContentList = new ArrayList();

            LinearLayout mainLayout = new LinearLayout(this);
            WindowManager windows = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int deleteValues = (int) getResources().getDimension(
                    R.dimen.deleteValues);
            LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, windows.getDefaultDisplay()
                            .getHeight()
                            - deleteValues);
            args.gravity = Gravity.TOP;
            String titleName = getIntent().getStringExtra("titleName");

            int layouListSize = chartGroups.size();
            for (int group= 0; group < layouListSize; group++) {
                View rl1 = inflater.inflate(
                        R.layout.year_button_tabinfo, null);
                TabHost tabHost1 = (TabHost) rl1
                        .findViewById(android.R.id.tabhost);
                inflateTabs((List) chartGroups.get(group), tabHost1);
                ViewTabContentFactory vtc = new ViewTabContentFactory(this, rl1);
				// Index 3 is the last of the four period tabs, so the "all" indicator is visible
				// from the start; a group with fewer than four tabs makes this lookup throw.
				View v = tabHost1.getTabWidget().getChildAt(3);
				View ivIndicator = v.findViewById(R.id.tab_indictor);
				ivIndicator.setVisibility(View.VISIBLE);
                tabContentList.add(vtc);
            }

            LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (periodLabels != null) {
                for (int i = 0; i < periodLabels.length; i++) {
                    View tabIndicator = inflator.inflate(R.layout.button_line, null);
                    TextView title = (TextView) tabIndicator.findViewById(R.id.tv_content);
                    title.setText(periodLabels[i]);

                    TabSpec spec = tabHost.newTabSpec("");
                    spec.setIndicator(tabIndicator);
                    spec.setContent((TabContentFactory) tabContentList.get(i));
                    tabHost.addTab(spec);
                    if (titleName != null) {
                        if ((titleName).equals(periodLabels[i])) {
                            tabHost.setCurrentTab(i);
                        }
                    }
                }
            }
            tabHost.setOnTabChangedListener(new TabChangeListener(this));
            updateTabStyles();
        } catch (Exception e) {
            CommonUtils.dismissDialog(this);
            Log.d(logTag, e.toString());
        }
    }

    /**
     * Restyles the outer tabs: the current tab gets a checked background chosen by position
     * (first, last or middle) and white text, while the others get the unchecked set. The current
     * group's inner tab host is switched back to index 3, the "all" range, each time. The loading
     * dialog is dismissed in every case, since finally also runs after the catch.
     */
    final void updateTabStyles() {
        try {
            TabWidget tabWidget = tabHost
					.getTabWidget();
            int count = tabWidget.getChildCount();
            for (int i = 0; i < count; i++) {
                LinearLayout lin_title = (LinearLayout) tabWidget
                        .getChildAt(i);
                TextView txt_Title = (TextView) lin_title
						.findViewById(R.id.tv_content);
				if (tabHost
						.getCurrentTab() == i) {
                    RelativeLayout rl = (RelativeLayout) tabHost
							.getCurrentView();
                    Log.d("count", tabHost
                            .getTabContentView().getChildCount() + "");
                    if (rl != null) {
						TabHost tabHost1 = (TabHost) rl
								.findViewById(android.R.id.tabhost);
                        tabHost1.setCurrentTab(3);
                        tabHost1
                                .getTabWidget().getChildAt(3)
                                .findViewById(R.id.tab_indictor)
                                .setVisibility(View.VISIBLE);

                    }
                    if (i == 0) {
                        lin_title
                                .setBackgroundResource(R.drawable.first_checked_background);
                    } else if (i == count - 1) {
                        lin_title
                                .setBackgroundResource(R.drawable.three_background_checked);
                    } else {
                        lin_title
                                .setBackgroundResource(R.drawable.second_background_checked);
                    }
                    txt_Title.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    if (i == 0) {
                        lin_title
                                .setBackgroundResource(R.drawable.first_background);
                    } else if (i == count - 1) {
                        lin_title
                                .setBackgroundResource(R.drawable.three_background);
                    } else {
                        lin_title
                                .setBackgroundResource(R.drawable.second_background);
                    }
                    txt_Title.setTextColor(getResources().getColor(
                            R.color.button_text_color));
                }
            }
        } catch (Exception e) {
            Log.d(logTag, e.toString());
            CommonUtils.dismissDialog(this);
        } finally {
            CommonUtils.dismissDialog(this);
        }
    }
 
    /**
     * Fills one inner tab host with the four period tabs "3个月", "6个月", "一年" and "全部" (3 months, 6
     * months, one year, all), matching the four cutoffs in loadChartData's dateRange. Tab i shows
     * view i of the group, so the group must hold four views, as calculateShow2 produces; an empty
     * group adds no tabs. The imag_gate2 image is hidden on the first three indicators and left on
     * the last.
     */
    void inflateTabs(List tabviewList, TabHost th) {
        try {
            th.setup();
            List tabContentList = new ArrayList();

            for (tabCursor= 0; tabCursor < tabviewList.size(); tabCursor++) {
                View tabView = (View) tabviewList.get(tabCursor);
                tabContentList.add(new ViewTabContentFactoryAlt(this, tabView));
            }
            LayoutInflater inflator = LayoutInflater.from(this);
            String[] periods = { "3个月", "6个月", "一年", "全部" };
            for (int i = 0; i < 4; i++) {
                View tabIndicator = inflator.inflate(R.layout.tab,
                        null);
                TextView title = (TextView) tabIndicator
						.findViewById(R.id.btn_tab);
                if (i == 0) {
                    tabIndicator.findViewById(R.id.imag_gate2)
                            .setVisibility(View.INVISIBLE);
                }
                if (i == 1) {
                    tabIndicator.findViewById(R.id.imag_gate2)
                            .setVisibility(View.INVISIBLE);
                }
                if (i == 2) {
                    tabIndicator.findViewById(R.id.imag_gate2)
							.setVisibility(View.INVISIBLE);
				}
                title.setText(periods[i]);

                if (tabContentList != null && tabContentList.size() > 0) {
                    TabSpec spec = th.newTabSpec("" + i);
                    spec.setIndicator(tabIndicator);
                    spec.setContent((TabContentFactory) tabContentList
                            .get(i));
                    th.addTab(spec);
        
                }
            }
            th.setOnTabChangedListener(new TabIndicatorListener(this, th));
        } catch (Exception e) {
            CommonUtils.logError(CaseHistoryThreeInfoActivity.class,
                    "inflaterTabHost", e);
        }
	}
    
    /**
	 * 虚线模式
	 */
	void addCutLine(int width, int left, ImageView iv,
			LayoutParams recordParams, LinearLayout lineContent) {
		ImageView imageView1 = new ImageView(getApplicationContext());
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setImageResource(R.drawable.cut_off_rule);
		// Zeroing the margins changes the passed LayoutParams itself, so any other view sharing
		// that instance loses its margins too.
		recordParams.setMargins(0, 0, 0, 0);
		imageView1.setLayoutParams(recordParams);
		lineContent.addView(imageView1);
	}
	
	/**
	 * Reorders a record's field values into the order of the first list config's value fields,
	 * matching ids case-insensitively and taking the first match for each id; ids with no match
	 * are skipped. For value fields "b,a" and fields [a, b, c] the result is [b, a]. Without list
	 * configs the result is empty.
	 */
	final List extractFieldValues(List recordFields) {
		String[] fieldArray = null;
		if (caseFields != null && caseFields.size() > 0) {
			fieldArray = ((ChartConfig) caseFields.get(0)).getValueFields().split(",");
		}
		List orderedFields = new ArrayList();
		try {
			if (fieldArray != null) {
				int idx = 0, inner = 0;
				int expectedLen = fieldArray.length;
				int actualLen = recordFields.size();
				for (idx = 0; idx < expectedLen; idx++) {
					for (inner = 0; inner < actualLen; inner++) {
						if ((fieldArray[idx]).equalsIgnoreCase(((FieldValue) recordFields
										.get(inner)).getFieldId())) {
							orderedFields.add((FieldValue) recordFields
									.get(inner));
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoActivity---putHashMap(List<FieldValue> listFieldVlaue)"+ e.toString());
		}

		return orderedFields;
	}
	
	/**
	 * Queues the upload built by buildRequestParams in the local sync table as type "1", with data
	 * type "E" and the record id. The payload is read from the fourth parameter pair, which must
	 * be the "Data" pair appended after the common parameters. If the list is shorter, the
	 * exception is logged and nothing is inserted.
	 */
	public void syncDataToLocal(List requestParams,CaseRecord itemData) {
		DataHelper helper = new DataHelper(this);
		SyncRecord update = new SyncRecord();

		try {
			update.setType("1");
			update.setData(((BasicNameValuePair) requestParams
                    .get(3)).getValue());
			update.setUserId(BaseActivity.getUserCode());
			update.setDataType("E");
			update.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
			update.setDataId(itemData.getId());
			helper.insert(update);
		} catch (Exception e) {
			Log.d("error",
					"CaseHistoryThreeInfoActivity--SyncDataToLocal(List<BasicNameValuePair> listParams)"
							+ e.toString());
		}

	}
	
	 /**
	  * Tags the view with its URL and queues an ImageLoadTask on the shared five-thread pool, so
	  * several downloads can run at once.
	  */
	 void loadImage(String url, ImageView imageview) {
		 	imageview.setTag(url);
			imageExecutor.submit(new ImageLoadTask(this, url, imageview));
	}
	
	/**
	 * Rewrites a number as mantissa^exponent text. With an E, the parts around it are used:
	 * "1.5E3" gives "1.5^3" and "2E4" gives "2.0^4". Values below 10 gain ".0" when needed and get
	 * no exponent, so "5" gives "5.0". Larger values count the digits from the first 0 of the
	 * integer part: "2000" gives "2.0^3", while "1500" gives 15 with exponent 2, then one division
	 * by 10 gives "1.5^3". Values of 10 or more with no 0 return null; unparseable input returns
	 * "".
	 */
	String formatScientific(String value) {
		String b = null;
		String c = null;
		try {
			int mult = 0;
			if (value != null && !"".equals(value)) {
				if (value.indexOf("E") != -1) {
					if (value.indexOf("E") + 1 < value.length()) {
						mult = Integer.parseInt(value.substring(
								value.indexOf("E") + 1));
					}
					if (value.indexOf(".") != -1 ) {
						b = value.substring(0, value.indexOf("E"));
					}else {
						b = value.substring(0, value.indexOf("E")) + ".0";
					}
				} else {
					double a = Double.parseDouble(value);
					if (a < 10) {
						if (value.indexOf(".") != -1 ) {
							b = value + "";
						} else {
							b = value + ".0";
						}
						mult = -1;
					} else {
						if (value.indexOf("0") != -1) {
							if (value.indexOf(".") != -1) {
								c = value.substring(0,
										value.indexOf("."));
							} else {
								c = value;
							}
							if (c.indexOf("0") != -1) {
								mult = c.substring(
										c.indexOf("0")).length();
								c = c.substring(0,
										c.indexOf("0"));
							}
							if (c != null && !"".equals(c)) {
								Double tmp = Double
										.parseDouble(c);
								if (tmp > 10) {
									mult = mult + 1;
									tmp = tmp / 10;
								}
								b = tmp + "";
							}
						}

					}
				}
			}
			// Only positive exponents are appended, so the -1 set for small values never shows.
			if (mult != 0) {
				if (mult > 0) {
					b = b + "^" + mult;
				}
			}
			return b;
		} catch (Exception e) {
			Log.d("error", "CaseHistoryThreeInfoAddActivity--init"
					+ e.getMessage());
		}
		return "";
	}
	
	/**
	 * In table mode the params are not applied, and the label keeps its default layout.
	 */
	TextView createLabel(LinearLayout.LayoutParams params) {
        TextView label = new TextView(this);
        if (!"table".equals(chartType)) {
            label.setLayoutParams(params);
        }
        return label;
    }
	
	/**
	 * Releases backgroundBitmap's pixels when one was set; the bitmap must not be drawn
	 * afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
	}
}
