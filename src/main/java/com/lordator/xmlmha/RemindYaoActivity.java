/*
 * Shows the medication reminders of the project held in the "projectId" user attribute and keeps
 * their alarms scheduled. onCreate wires the repository, adapter and views, then calls
 * loadReminders, which filters local rows into CommonUtils.doctorList on every call. Online, it
 * then starts RemindYaoFetchTask with the stored last sync date; offline, it rebuilds
 * CommonUtils.projectList, writes per-reminder preferences and starts RemindYaoAddService. The add
 * button and editReminder open RemindYaoAddActivity with request codes 10 and 20, and an OK result
 * from either reruns loadReminders. saveDate and getLastDate keep the last sync time per project,
 * and buildItemJson serialises one listed row into itemsJson.
 */
package com.lordator.xmlmha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.db.DataHelper;
import com.lordator.xmlmha.db.RemindDao;
import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.adapter.RecordTimeComparator;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.RemindYaoAddService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing medication reminders for the project stored under the "projectId" preference;
 * rows come from CommonUtils.projectList, which the offline branch of loadReminders rebuilds from
 * the local repository.
 */
public class RemindYaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to the most recently created instance, reassigned in each onCreate.
     */
    static Context currentActivity;
    private TextView titleView;
    private ImageButton backButton;
    private Button addButton;
    ListView listView;

    RemindYaoAdapter adapter;
    LayoutInflater inflater;
    Toast toast;
    int pendingIndex;

    /**
     * Snapshot of every stored reminder, across all projects, taken at the start of the latest
     * loadReminders call.
     */
    private List allReminders;
    RelativeLayout listLayout;
    RelativeLayout emptyLayout;
    boolean dataLoaded;

    RemindDao reminderRepository;

    List<DrugDataStore> cache = new ArrayList<DrugDataStore>();
    List<DrugDataStore> pendingReminders = new ArrayList<DrugDataStore>();
    private Date beginDateTime;
    /**
     * Text of the single-element JSON array produced by the latest buildItemJson call.
     */
    String itemsJson;
    List reminders;
    private JSONObject itemJson;
    private JSONObject itemFields;
    /**
     * Replaced with a fresh array on every buildItemJson call, so it never holds more than one
     * row.
     */
    private JSONArray itemArray;

    String text;
    DataHelper reminderHelper;

    /**
     * These three preference handles are opened in loadReminders and filled by its offline loop.
     */
    SharedPreferences medichIdPrefs;
    SharedPreferences medicineUtilPrefs;
    SharedPreferences repeatPrefs;
    private Date lastSetDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_yao);
        // Assigned before loadReminders runs, so the field already points at this instance during
        // the first load.
        currentActivity = this;
        // Repository, helper and adapter are created before initViews and loadReminders, because
        // loadReminders reads the repository and binds the adapter.
        reminderRepository = new RemindDao(this);
        reminderHelper = new DataHelper(this);
        adapter = new RemindYaoAdapter(this);
        // initViews must come before loadReminders, which toggles listLayout and emptyLayout and
        // sets the adapter on listView.
        initViews();
        loadReminders();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_font);
        titleView.setText(R.string.yongyaotixing);
        titleView.setVisibility(View.VISIBLE);
        backButton = (ImageButton) findViewById(R.id.home_case_history_three_btn_back);
        Drawable drawableback = getResources().getDrawable(R.drawable.back);
        drawableback.setBounds(0, 0, drawableback.getMinimumWidth(), drawableback.getMinimumHeight());
        backButton.setVisibility(View.VISIBLE);
        addButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        // Bounds are set first because setCompoundDrawables draws with the drawable's existing
        // bounds rather than its intrinsic size.
        Drawable drawableAdd = getResources().getDrawable(R.drawable.add);
        drawableAdd.setBounds(0, 0, drawableAdd.getMinimumWidth(), drawableAdd.getMinimumHeight());
        addButton.setCompoundDrawables(drawableAdd, null, null, null);
        addButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.user_verification_remind_yao_lv);
        listLayout = (RelativeLayout) findViewById(R.id.oneRE);
        emptyLayout = (RelativeLayout) findViewById(R.id.twoRE);
        inflater = LayoutInflater.from(this);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Row clicks are delegated to a listener holding this activity; editReminder and
        // confirmDelete take the same list position.
        listView.setOnItemClickListener(new RemindYaoItemClickListener(this));
    }

    /**
     * Stores the timestamp under a key equal to the current project id, so each project keeps its
     * own last sync time in one preference file.
     */
    void saveDate(String str) {
        SharedPreferences settings = getSharedPreferences("remind_yao_last_date", Context.MODE_APPEND);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CommonUtils.getUserAttribute(this, "projectId"), str);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns the value saved by saveDate for the current project, or "2001-01-01 00:00:00" when
     * that project has none stored.
     */
    private String getLastDate() {
        SharedPreferences settings = getSharedPreferences("remind_yao_last_date",
                Context.MODE_APPEND);

        return settings.getString(CommonUtils.getUserAttribute(this, "projectId"), "2001-01-01 00:00:00");
    }

    /**
     * Filters local reminders to the current project, then either requests server data built from
     * the last sync date, or, offline, rebuilds CommonUtils.projectList from the repository and
     * starts RemindYaoAddService once for every reminder whose status is "1" and whose start time parses.
     */
    final void loadReminders() {
        // The preference files opened here receive per-reminder values keyed by reminder id in the
        // offline loops below.
        repeatPrefs = getSharedPreferences("repeatstriString", Context.MODE_PRIVATE);
        medicineUtilPrefs = getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
        medichIdPrefs = getSharedPreferences("medichID_SP", Context.MODE_PRIVATE);
        allReminders = reminderRepository.getAll();

        // Cleared before refilling so that repeated loads, such as the one after onActivityResult,
        // do not duplicate rows.
        CommonUtils.doctorList.clear();
        for (int i = 0; i < allReminders.size(); i++) {
            // Rows without a project id are skipped; testing null first keeps equals from being
            // called on null.
            if (((DrugDataStore) allReminders.get(i)).getProjectId() == null) {

            } else if (((DrugDataStore) allReminders.get(i)).getProjectId().equals(CommonUtils.getUserAttribute(this, "projectId"))) {
                CommonUtils.doctorList.add((DrugDataStore) allReminders.get(i));
            }
        }

        if (CommonUtils.doctorList.size() < 0) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if (HttpUtil.isNetworkAvailable(this)) {
            // Spaces in the last date become '+', the form encoding of a space in a query string,
            // so "2001-01-01 00:00:00" is sent as "2001-01-01+00:00:00".
            String url = ApiConfig.appendCommonParams("http://api.example/MedRemind/Index/")
                    + "&Userid=" + CommonUtils.getUserId(this) + "&projectid=" + CommonUtils.getUserAttribute(this, "projectId") + "&Lastdate="
                    + getLastDate().replace(' ', '+');
            Log.e("获取用药提醒的数据", url + "");
            // The request runs in the task, which receives this activity; in this branch the list
            // is not rebuilt here.
            new RemindYaoFetchTask(this).execute(url);
        } else {
            // 离线处理
            if (CommonUtils.projectList.size() == 0) {
                List addList = new ArrayList();
                addList = reminderRepository.getAll();
                for (int i = 0; i < addList.size(); i++) {
                    if (((DrugDataStore) addList.get(i)).getProjectId() == null) {

                    } else if (((DrugDataStore) addList.get(i)).getProjectId().equals(CommonUtils.getUserAttribute(this, "projectId"))) {
                        CommonUtils.projectList.add((DrugDataStore) addList.get(i));
                        // Only rows with status "1" get preferences written and a reminder service
                        // started; other matching rows are just listed.
                        if (((DrugDataStore) addList.get(i)).getStatus().equals("1")) {
                            // Keys are the reminder id plus a suffix: id "42" yields
                            // "42repeatstriString", "42repeatstriString2" and "42MedicineUtil".
                            repeatPrefs.edit()
                                    .putString(((DrugDataStore) addList.get(i)).getId() + "repeatstriString",
                                            ((DrugDataStore) addList.get(i)).getRepeatTime()).commit();
                            repeatPrefs.edit()
                                    .putString(((DrugDataStore) addList.get(i)).getId() + "repeatstriString2",
                                            ((DrugDataStore) addList.get(i)).getRemindTime()).commit();
                            medicineUtilPrefs.edit()
                                    .putString(((DrugDataStore) addList.get(i)).getId() + "MedicineUtil",
                                            ((DrugDataStore) addList.get(i)).getMedicine()).commit();
                            // This single key is overwritten on each pass, so after the loop it
                            // holds the id of the last status "1" row in repository order.
                            medichIdPrefs.edit().putString("medichIDSP", ((DrugDataStore) addList.get(i)).getId()).commit();
                            Intent intent = new Intent(this, RemindYaoAddService.class);
                            // The alarm value travels as "requestCode" and the reminder id as
                            // "medichID", so the service can tell the reminders apart.
                            intent.putExtra("requestCode", ((DrugDataStore) addList.get(i)).getAlarm());
                            intent.putExtra("medichID", ((DrugDataStore) addList.get(i)).getId());
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                // parse(String) ignores text after the pattern "yyyy-MM-dd HH:mm",
                                // so a begin date D and MedTime "08:30" give "D 08:30:00", which
                                // parses as 08:30 on D.
                                beginDateTime = format.parse(((DrugDataStore) addList.get(i)).getBeginDate() + " "
                                        + ((DrugDataStore) addList.get(i)).getMedTime() + ":00");
                            } catch (ParseException e) {
                                // If parsing fails, the reminder is skipped and no alarm service
                                // is started for it.
                                e.printStackTrace();
                                continue;
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                                continue;
                            }
                            // BaseActivity.calendar is a shared static instance; it is set to the
                            // parsed time and formatted back in the same pattern, so the extra
                            // becomes "D 08:30".
                            BaseActivity.calendar.setTime(beginDateTime);
                            BaseActivity.calendar.getTimeInMillis();
                            intent.putExtra("dateTimeyao", format.format(BaseActivity.calendar.getTime()));
                            // One service start per qualifying row; the service gets the request
                            // code, id and start time in the intent.
                            startService(intent);

                        }
                    }
                }

                // An empty rebuilt list shows the empty layout; otherwise the list layout is
                // shown.
                if (CommonUtils.projectList == null || CommonUtils.projectList.size() <= 0) {
                    CommonUtils.projectList.clear();
                    listLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    listLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                // When the in-memory list already has entries it is cleared and rebuilt with every
                // reminder of the project.
                CommonUtils.projectList.clear();
                List addList = new ArrayList();
                addList = reminderRepository.getAll();
                for (int i = 0; i < addList.size(); i++) {
                    if (((DrugDataStore) addList.get(i)).getProjectId() == null) {

                    } else if (((DrugDataStore) addList.get(i)).getProjectId().equals(CommonUtils.getUserAttribute(this, "projectId"))) {
                        CommonUtils.projectList.add((DrugDataStore) addList.get(i));
                        if (((DrugDataStore) addList.get(i)).getStatus().equals("1")) {
                            repeatPrefs.edit()
                                    .putString(((DrugDataStore) addList.get(i)).getId() + "repeatstriString",
                                            ((DrugDataStore) addList.get(i)).getRepeatTime()).commit();
                            repeatPrefs.edit()
                                    .putString(((DrugDataStore) addList.get(i)).getId() + "repeatstriString2",
                                            ((DrugDataStore) addList.get(i)).getRemindTime()).commit();
                            medicineUtilPrefs.edit()
                                    .putString(((DrugDataStore) addList.get(i)).getId() + "MedicineUtil",
                                            ((DrugDataStore) addList.get(i)).getMedicine()).commit();
                            medichIdPrefs.edit().putString("medichIDSP", ((DrugDataStore) addList.get(i)).getId()).commit();
                            Intent intent = new Intent(this, RemindYaoAddService.class);
                            intent.putExtra("requestCode", ((DrugDataStore) addList.get(i)).getAlarm());
                            intent.putExtra("medichID", ((DrugDataStore) addList.get(i)).getId());
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                // The same parse rule applies here: trailing ":00" is ignored, and
                                // a java.text.ParseException skips the row.
                                beginDateTime = format.parse(((DrugDataStore) addList.get(i)).getBeginDate() + " "
                                        + ((DrugDataStore) addList.get(i)).getMedTime() + ":00");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                                continue;
                            }
                            BaseActivity.calendar.setTime(beginDateTime);
                            BaseActivity.calendar.getTimeInMillis();
                            intent.putExtra("dateTimeyao", format.format(BaseActivity.calendar.getTime()));

                            startService(intent);

                        }
                    }
                }
                // After a rebuild the list layout is shown even if no row matched the project.
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            // editReminder and buildItemJson index CommonUtils.projectList by list position, so
            // this sorted order is the one those positions refer to.
            Collections.sort(CommonUtils.projectList, new RecordTimeComparator());
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Copies every field of the selected row into extras for the add screen and waits for its
     * result under request code 20.
     */
    void editReminder(int position) {
        // isEdit is read by the add screen to tell editing apart from creating; the add button
        // sets it back to false.
        isEdit = true;
        Intent intent = new Intent(this, RemindYaoAddActivity.class);
        DrugDataStore drugDate = CommonUtils.projectList.get(position);
        intent.putExtra("id", drugDate.getId());
        intent.putExtra("Createdate", drugDate.getCreateDate());
        intent.putExtra("CreateUser", drugDate.getCreateUser());
        intent.putExtra("UpdateDate", drugDate.getUpdateDate());
        intent.putExtra("BeginDate", drugDate.getBeginDate());
        intent.putExtra("MedTime", drugDate.getMedTime());
        // The extra named "position" carries the stored row id of the record, not its index in the
        // list.
        intent.putExtra("position", drugDate.getRowId());
        intent.putExtra("medicine", drugDate.getMedicine());
        intent.putExtra("requestCode", drugDate.getAlarm());
        intent.putExtra("remindTime", drugDate.getRemindTime());
        intent.putExtra("Repeat", drugDate.getRepeatTime());
        intent.putExtra("Contents", drugDate.getContents());
        intent.putExtra("Status", drugDate.getStatus());
        startActivityForResult(intent, 20);
    }

    /**
     * Asks for confirmation; only the positive button's listener receives the position, so nothing
     * is removed on cancel.
     */
    void confirmDelete(int position) {
        new AlertDialog.Builder(this).setTitle("提示：").setMessage("确认要删除吗？")
                .setPositiveButton("确定", new RemindYaoDeleteListener(this, position))
                .setNegativeButton("取消", new RemindYaoCancelListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10 (add) and 20 (edit) are handled alike; any OK result reloads,
        // refetching online or rebuilding offline.
        if (resultCode == Activity.RESULT_OK) {
            loadReminders();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_case_history_three_btn_back:
            finish();
            break;
        case R.id.home_case_history_three_btn_refresh:
            // Clearing isEdit tells the add screen it is creating a new reminder rather than
            // editing one.
            isEdit = false;
            startActivityForResult(new Intent(this, RemindYaoAddActivity.class), 10);
            break;
        }
    }

    /**
     * Serialises the row at the given list position into a one-element JSON array under server
     * field names, with Datatype "D", and stores the text in itemsJson.
     */
    final void buildItemJson(int position) {
        itemArray = null;
        itemJson = null;
        itemArray = new JSONArray();
        itemJson = new JSONObject();
        itemFields = new JSONObject();
        DrugDataStore drugDate = CommonUtils.projectList.get(position);
        try {

            // JSONObject.put with a null value removes the key, so fields whose getter returns
            // null are left out of the object.
            itemFields.put("Datatype", "D");
            itemFields.put("ID", drugDate.getId());
            itemFields.put("CreateDate", drugDate.getCreateDate());
            itemFields.put("UpdateDate", drugDate.getUpdateDate());
            itemFields.put("CreateUser", drugDate.getCreateUser());
            itemFields.put("BeginDate", drugDate.getBeginDate());
            itemFields.put("MedTime", drugDate.getMedTime());
            itemFields.put("RemindTime", drugDate.getRemindTime());
            itemFields.put("Drug", drugDate.getMedicine());
            itemFields.put("RepeatTime", drugDate.getRepeatTime());
            itemFields.put("Contents", drugDate.getContents());
            itemFields.put("Status", drugDate.getStatus());
            itemFields.put("ProjectID", drugDate.getProjectId());
            itemFields.put("Alarm", drugDate.getAlarm());
            itemArray.put(itemFields);

        } catch (Exception e) {

        }

        itemsJson = null;
        // Only the latest call's result is kept; each call overwrites itemsJson.
        itemsJson = itemArray.toString();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The analytics agent's onResume here is paired with onPause below to bracket the time
        // this screen is visible.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}
