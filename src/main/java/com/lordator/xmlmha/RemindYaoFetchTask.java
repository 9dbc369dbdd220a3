/*
 * Downloads the reminder list, merges it into the local repository and schedules alarms for
 * enabled reminders of the current project. onPreExecute clears the activity's cache and shows a
 * dialog, and doInBackground sends a GET to the first argument. handleResult applies server
 * deletions, then updates known reminders or inserts new ones. It rebuilds
 * CommonUtils.projectList, writes per-reminder preferences, starts RemindYaoAddService for each
 * enabled reminder, sorts the list and refreshes the view. State is shared through the activity:
 * cache collects newly seen reminders and pendingReminders holds the repository contents.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lordator.xmlmha.adapter.RecordTimeComparator;
import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.RemindYaoAddService;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取网上用药提醒列表任务类
 */
class RemindYaoFetchTask extends AsyncTask<String, Void, String> {
    final RemindYaoActivity activity;

    RemindYaoFetchTask(final RemindYaoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // cache must start empty because handleResult appends every newly seen reminder to it and
        // later lists all of it; without this, reminders from an earlier fetch would be listed
        // twice.
        activity.cache.clear(); // 清空缓存
        CommonUtils.showLoadingDialog(activity, R.string.huoquliebiao,
                false);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(final String result) {
        handleResult(result);
    }

    @Override
    protected String doInBackground(final String... arg0) {
        BaseActivity.canShowHttpError= true;
        return fetch(arg0);
    }

    protected String fetch(final String... arg0) {
        final String urlStr = arg0[0];
        final String result = HttpUtil.httpGet(urlStr, activity);
        return result;
    }

    @SuppressWarnings("deprecation")
    protected void handleResult(final String result) {
        CommonUtils.dismissDialog(activity);
        try {
            final JSONObject jo = new JSONObject(result);
            // Any "result" other than "0" counts as success, while "0" shows the server's "msg"
            // instead. A missing key throws JSONException, which the outer catch only prints.
            if (!jo.getString("result").equals("0")) {
                activity.pendingReminders.clear();
                // Both the "data" and "delete" arrays are required; if either is absent,
                // getJSONArray throws before any local record changes.
                final JSONArray ary = jo.getJSONArray("data");
                // 本地更新记录
                final JSONArray deleteArray = jo.getJSONArray("delete"); // 要删除的集合
                if (deleteArray.length() > 0) { // 有数据
                    for (int i = 0; i < deleteArray.length(); i++) {
                        final JSONObject object = (JSONObject) deleteArray
                                .opt(i);
                        // getString throws for a missing "ID", which ends the whole handling at
                        // the outer catch and leaves the remaining deletions undone.
                        final String reminderId = object.getString("ID");
                        if (null != reminderId) { // 从本地删除
                            activity.reminderRepository.deleteById(reminderId);
                        }
                    }
                }
                // 删除已经有id的资料后再读取
                activity.pendingReminders = activity.reminderRepository.getAll();
                // pendingReminders now holds the repository contents after the deletions, and each
                // server entry is matched against it by ID.
                if (ary.length() > 0) { // 有数据
                    for (int i = 0; i < ary.length(); i++) {
                        final JSONObject object = (JSONObject) ary.opt(i); // 获取医嘱提醒对象
                        final DrugDataStore store = new DrugDataStore(); // 医嘱提醒模型

                        // Only entries with a non-empty "MedTime" are used; all others are skipped
                        // and never stored locally.
                        if (!(object.getString("MedTime").equals("") || object
                                .getString("MedTime") == null)) { // 按时间提醒

                            // An empty "Alarm" is replaced with the current time string, and that
                            // value is what is later sent to the service as "requestCode".
                            if (object.getString("Alarm").equals("")) {
                                store.setAlarm(BaseActivity.getCurrentTime());
                            } else {
                                store.setAlarm(object.getString("Alarm"));// 标记
                            }
                            store.setBeginDate(object.getString("BeginDate"));// 开始日期
                            store.setContents(object
                                    .getString("Contents"));// 医嘱内容
                            store.setCreateDate(object
                                    .getString("CreateDate"));// 提醒创建日期
                            store.setCreateUser(object
                                    .getString("CreateUser")); // 创建人
                            store.setDataType(object.getString("Datatype"));
                            store.setMedicine(object.getString("Drug"));// 药品
                            store.setId(object.getString("ID"));// 医嘱提醒记录ID
                            store.setMedTime(object
                                    .getString("MedTime"));// 提醒日期
                            store.setRemindTime(object
                                    .getString("RemindTime"));// 提醒时间
                            store.setRepeatTime(object
                                    .getString("RepeatTime"));// 重复时间
                            store.setProjectId(object
                                    .getString("ProjectID")); // 项目ID
                            store.setStatus(object.getString("Status"));
                            store.setUpdateDate(object
                                    .getString("UpdateDate"));
                            // Matching is by ID against every local reminder. A match updates that
                            // repository row and replaces the list entry in place. No match means
                            // the reminder is new, so it goes into both cache and repository.
                            // Example: local IDs {A, B} and server IDs {B, C}: B is updated at
                            // index 1, and C is inserted and cached.
                            if (activity.pendingReminders.size() != 0) {
                                boolean isOpenData = true;
                                for (int j = 0; j < activity.pendingReminders
                                        .size(); j++) {
                                    if (activity.pendingReminders.get(j)
                                            .getId()
                                            .equals(object.getString("ID"))) {
                                        isOpenData = false;
                                        // The update map uses the key names written here, mostly
                                        // the server's field names. "Datatype" is forced to "E",
                                        // and "ProjectID" comes from the current user's
                                        // "projectId" rather than from the server entry.
                                        final Map<String, String> map = new HashMap<String, String>();
                                        map.put("Datatype", "E");
                                        map.put("remindYaoID", object // 用药提醒ID
                                                .getString("ID"));
                                        map.put("Createdate", object // 创建日期
                                                .getString("CreateDate"));
                                        map.put("UpdateDate", object // 更新日期
                                                .getString("UpdateDate"));
                                        map.put("CreateUser", object // 创建人姓名
                                                .getString("CreateUser"));
                                        map.put("BeginDate", object // 起始日期
                                                .getString("BeginDate"));
                                        map.put("MedTime", object // 提醒时间
                                                .getString("MedTime"));
                                        map.put("RemindTime", object
                                                .getString("RemindTime"));
                                        map.put("Drug", object
                                                .getString("Drug"));
                                        map.put("RepeatTime", object // 重复时间
                                                .getString("RepeatTime"));
                                        map.put("Contents", object // 用药内容
                                                .getString("Contents"));
                                        map.put("Status", object
                                                .getString("Status")); // 提醒状态
                                        map.put("ProjectID", CommonUtils
                                                .getUserAttribute(activity, "projectId"));
                                        if (object.getString("Alarm")
                                                .equals("")) {
                                            map.put("Alarm",
                                                    BaseActivity.getCurrentTime());
                                        } else {
                                            map.put("Alarm", object
                                                    .getString("Alarm"));
                                        }

                                        activity.reminderRepository.update(object
                                                .getString("ID"), map);
                                        // The in-memory copy gets the same "E" type and user
                                        // project ID, so it matches the row just written to the
                                        // repository.
                                        store.setDataType("E");
                                        store.setProjectId(map.get("ProjectID"));
                                        activity.pendingReminders.set(j, store);
                                        // The search stops at the first match, so if local IDs
                                        // repeat, only the first entry is updated.
                                        break;
                                    }
                                }
                                if (isOpenData) {
                                    activity.cache.add(store);
                                    activity.reminderRepository.insert(store);
                                }
                            } else {
                                // With no local reminders, every server entry is new.
                                activity.cache.add(store);
                                activity.reminderRepository.insert(store);
                            }
                        }

                    }
                }
                // projectList is rebuilt from scratch: first the repository reminders, then the
                // newly cached ones, keeping only those whose project ID equals the current user's
                // "projectId".
                CommonUtils.projectList.clear();
                // date keeps its value across iterations; each enabled reminder either reassigns
                // it before use or leaves the iteration through continue.
                Date date = null;
                for (int i = 0; i < activity.pendingReminders.size(); i++) {

                    if (activity.pendingReminders.get(i).getProjectId() != null
                            && activity.pendingReminders.get(i)
                            .getProjectId()
                            .equals(CommonUtils.getUserAttribute(
                                    activity, "projectId"))) {
                        CommonUtils.projectList.add(activity.pendingReminders
                                .get(i));
                        final String status = activity.pendingReminders.get(i)
                                .getStatus(); // 状态
                        // Only status "1" reminders are scheduled. Their repeat time, remind time
                        // and medicine are saved under keys made from the reminder ID plus a
                        // suffix; for example, ID "12" gives "12repeatstriString". A service is
                        // then started for each. Reminders with other statuses are listed but not
                        // scheduled.
                        if (status.equals("1")) { // 开关打开
                            // 手机提醒判断是否打开后再为其设置提醒
                            activity.repeatPrefs
                                    .edit()
                                    .putString(
                                            activity.pendingReminders.get(i)
                                                    .getId()
                                                    + "repeatstriString",
                                            activity.pendingReminders.get(i)
                                                    .getRepeatTime()).commit();
                            activity.repeatPrefs
                                    .edit()
                                    .putString(
                                            activity.pendingReminders.get(i)
                                                    .getId()
                                                    + "repeatstriString2",
                                            activity.pendingReminders.get(i)
                                                    .getRemindTime()).commit();
                            activity.medicineUtilPrefs
                                    .edit()
                                    .putString(
                                            activity.pendingReminders.get(i)
                                                    .getId()
                                                    + "MedicineUtil",
                                            activity.pendingReminders.get(i)
                                                    .getMedicine()).commit();
                            // "medichIDSP" holds a single ID, so after both loops it contains the
                            // last enabled reminder processed, and cached reminders are processed
                            // after repository ones.
                            activity.medichIdPrefs
                                    .edit()
                                    .putString(
                                            "medichIDSP",
                                            activity.pendingReminders.get(i)
                                                    .getId()).commit();

                            // The service receives the alarm value as "requestCode", the reminder
                            // ID as "medichID" and the start time formatted below as
                            // "dateTimeyao".
                            final Intent serviceIntent = new Intent(
                                    activity,
                                    RemindYaoAddService.class);
                            serviceIntent.putExtra("requestCode", activity.pendingReminders
                                    .get(i).getAlarm());
                            serviceIntent.putExtra(
                                    "medichID",
                                    activity.pendingReminders.get(i)
                                            .getId());
                            // The pattern ends at minutes while the input gets ":00" appended, so
                            // MedTime "08:30" is parsed from "08:30:00". DateFormat.parse(String)
                            // reads from the start and ignores the trailing ":00".
                            final SimpleDateFormat format = new SimpleDateFormat( // 日期格式
                                    "yyyy-MM-dd HH:mm");
                            // java.text.ParseException is the exception SimpleDateFormat.parse
                            // declares; the android.net.ParseException clause covers the imported
                            // type, and both lead to continue.
                            try {
                                date = format.parse(activity.pendingReminders
                                        .get(i).getBeginDate() // 开始日期
                                        + " "
                                        + activity.pendingReminders.get(i)
                                        .getMedTime() + ":00");
                            } catch (final ParseException e) {
                                e.printStackTrace();
                                continue;
                            } catch (final java.text.ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // A reminder whose date fails to parse is not scheduled.
                            BaseActivity.calendar.setTime(date);
                            // The returned value is discarded; the next line formats the same
                            // instant back through the shared BaseActivity.calendar into the
                            // "yyyy-MM-dd HH:mm" string.
                            BaseActivity.calendar.getTimeInMillis();
                            serviceIntent.putExtra("dateTimeyao",
                                    format.format(BaseActivity.calendar.getTime()));
                            activity.startService(serviceIntent);
                        }
                    }
                }

                // Newly cached reminders follow the same filter and scheduling as above. They were
                // also inserted into the repository, but pendingReminders was read before those
                // inserts, so each appears in projectList only once.
                for (int i = 0; i < activity.cache.size(); i++) {
                    if (activity.cache.get(i).getProjectId() != null
                            && activity.cache.get(i)
                            .getProjectId()
                            .equals(CommonUtils.getUserAttribute(
                                    activity, "projectId"))) {
                        CommonUtils.projectList.add(activity.cache
                                .get(i));
                        final String status = activity.cache.get(i)
                                .getStatus();
                        if (status.equals("1")) {
                            activity.repeatPrefs
                                    .edit()
                                    .putString(
                                            activity.cache.get(i)
                                                    .getId()
                                                    + "repeatstriString",
                                            activity.cache.get(i).getRepeatTime())
                                    .commit();
                            activity.repeatPrefs
                                    .edit()
                                    .putString(
                                            activity.cache.get(i)
                                                    .getId()
                                                    + "repeatstriString2",
                                            activity.cache.get(i).getRemindTime())
                                    .commit();
                            activity.medicineUtilPrefs
                                    .edit()
                                    .putString(
                                            activity.cache.get(i)
                                                    .getId()
                                                    + "MedicineUtil",
                                            activity.cache.get(i).getMedicine())
                                    .commit();
                            activity.medichIdPrefs
                                    .edit()
                                    .putString("medichIDSP",
                                            activity.cache.get(i).getId())
                                    .commit();
                            final Intent serviceIntent = new Intent(
                                    activity,
                                    RemindYaoAddService.class);
                            serviceIntent.putExtra("requestCode",
                                    activity.cache.get(i).getAlarm());
                            serviceIntent.putExtra("medichID", activity.cache
                                    .get(i).getId());
                            final SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm");
                            try {
                                date = format.parse(activity.cache
                                        .get(i).getBeginDate()
                                        + " "
                                        + activity.cache.get(i).getMedTime()
                                        + ":00");
                            } catch (final ParseException e) {
                                e.printStackTrace();
                                continue;
                            } catch (final java.text.ParseException e) {
                                e.printStackTrace();
                                continue;

                            }
                            BaseActivity.calendar.setTime(date);
                            BaseActivity.calendar.getTimeInMillis();
                            serviceIntent.putExtra("dateTimeyao",
                                    format.format(BaseActivity.calendar.getTime()));
                            activity.startService(serviceIntent);
                        }
                    }
                }
                if (CommonUtils.projectList != null
                        && CommonUtils.projectList.size() > 0) {
                    activity.listLayout.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                } else {
                    CommonUtils.projectList.clear();
                    activity.listLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                // Sorting happens after both sources are merged, so the display order does not
                // depend on which loop added an entry.
                Collections.sort(CommonUtils.projectList,
                        new RecordTimeComparator());
                // saveDate receives the update date of whichever reminder sorts first.
                activity.saveDate(CommonUtils.projectList.get(0).getUpdateDate());
                // The adapter reads CommonUtils.projectList directly, so notifying it after the
                // rebuild redraws the rows from the new contents.
                activity.adapter.notifyDataSetChanged();
                activity.listView.setAdapter(activity.adapter);
            } else {
                Toast.makeText(activity,
                        jo.getString("msg"), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
