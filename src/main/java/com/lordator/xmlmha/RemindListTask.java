/*
 * Syncs follow-up reminders with the server and rebuilds the list shown by the reminder screen.
 * The "delete" IDs from the GET response are first removed from the local store. Each "data" entry
 * is then merged into the stored reminder with the same ID, or it is inserted as new and collected
 * in reminderRecords. Stored and new reminders of the current project are copied into
 * CommonUtils.departmentList, each one with status "1" is scheduled again through the reminder
 * service, and the list is sorted and handed to the adapter.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lordator.xmlmha.adapter.AppointmentTimeComparator;
import com.lordator.xmlmha.model.RemindItem;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.RemindAddService;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class RemindListTask extends AsyncTask {
	RemindListTask(RemindActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The first string given to execute is the URL fetched.
		return fetchRemindList((String[]) params);
	}

	protected String fetchRemindList(String... urls) {
		BaseActivity.canShowHttpError = true;
		return HttpUtil.httpGet(urls[0], this.activity);
	}

	@Override
	protected void onPostExecute(Object result) {
		parseRemindResponse((String) result);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// reminderRecords collects only the reminders that are new in this sync, so it is emptied
		// before the request starts.
		this.activity.reminderRecords.clear();
		CommonUtils.showLoadingDialog(this.activity, R.string.huoquliebiao, false);
		super.onPreExecute();
	}

	protected void parseRemindResponse(String response) {
		// The loading dialog is closed first so it goes away even when the response cannot be
		// parsed.
		CommonUtils.dismissDialog(this.activity);
		try {
			JSONObject json = new JSONObject(response);
			// A "result" of "0" only shows "msg" and leaves the list and the local store
			// untouched; any other value is handled as data.
			if (json.getString("result").equals("0")) {
				Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				// This empties the previous list object; the field is then reassigned from findAll
				// once the deletions are done.
				this.activity.reminderItems.clear();
				// getJSONArray throws when "data" or "delete" is missing; the outer catch then
				// logs the error and nothing after this point runs.
				JSONArray dataArray = json.getJSONArray("data");
				JSONArray deleteArray = json.getJSONArray("delete");
				// Deletions run before findAll, so deleted reminders are neither matched nor
				// shown. For example, with A and B stored, "delete" holding B and "data" holding A
				// and C, B is removed, findAll returns A, A is updated and C is inserted as new.
				if (deleteArray.length() > 0)
					for (int i = 0; i < deleteArray.length(); i++) {
						JSONObject deleted = (JSONObject) deleteArray.opt(i);
						String id = deleted.getString("ID");
						if (id != null)
							this.activity.followUpDao.deleteById(id);
					}
				this.activity.reminderItems = this.activity.followUpDao.findAll();
				if (dataArray.length() > 0)
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject item = (JSONObject) dataArray.opt(i);
						RemindItem remindItem = new RemindItem();
						// Only items with a non-empty VisitTime get through.
						if (!item.getString("VisitTime").equals("") && item.getString("VisitTime") != null) {
							// An empty "Alarm" is replaced with the current time, so every
							// reminder carries an alarm value, which is later passed to the
							// service as the request code.
							if (!item.getString("Alarm").equals(""))
								remindItem.setAlarm(item.getString("Alarm"));
							else
								remindItem.setAlarm(BaseActivity.getCurrentTime());
							remindItem.setContents(item.getString("Contents"));
							remindItem.setCreateDate(item.getString("CreateDate"));
							remindItem.setCreateUser(item.getString("CreateUser"));
							remindItem.setDataType(item.getString("Datatype"));
							remindItem.setId(item.getString("ID"));
							remindItem.setRemindTime(item.getString("RemindTime"));
							remindItem.setStatus(item.getString("Status"));
							remindItem.setProjectId(item.getString("ProjectID"));
							remindItem.setSubject(item.getString("Subject"));
							remindItem.setUpdateDate(item.getString("UpdateDate"));
							// Both the date and the time are split out of the one "VisitTime"
							// string by the activity's slash-format helpers.
							remindItem.setVisitDate(this.activity.toDateFromSlash(item.getString("VisitTime")));
							remindItem.setVisitTime(this.activity.toTimeFromSlash(item.getString("VisitTime")));
							// With no stored reminders at all, every incoming item is new and is
							// inserted without any search.
							if (this.activity.reminderItems.size() == 0) {
								this.activity.reminderRecords.add(remindItem);
								this.activity.followUpDao.insert(remindItem);
							} else {
								// a reminder already stored locally is updated, any other one is inserted
								boolean isNew = true;
								// A stored reminder matches only when its ID equals the incoming
								// "ID" and its project id is not null; a stored copy with a null
								// project id does not match, so the item is inserted again.
								for (int j = 0; j < this.activity.reminderItems.size(); j++) {
									if ((((RemindItem) this.activity.reminderItems.get(j)).getId().equals(item
											.getString("ID")))
											&& (((RemindItem) this.activity.reminderItems.get(j)).getProjectId() != null)) {
										isNew = false;
										// The map's keys are handed to followUpDao.update as they
										// stand; "day2" and "time3" carry the visit date and time
										// split from VisitTime.
										HashMap<String, String> values = new HashMap<String, String>();
										values.put("Subject", item.getString("Subject"));
										values.put("day2", this.activity.toDateFromSlash(item.getString("VisitTime")));
										values.put("time3", this.activity.toTimeFromSlash(item.getString("VisitTime")));
										values.put("RemindTime", item.getString("RemindTime"));
										values.put("Contents", item.getString("Contents"));
										// The project id written is the current user's rather than
										// the item's "ProjectID", and "types" is always "E" for a
										// merged reminder.
										values.put("projectID", CommonUtils.getUserAttribute(this.activity, "projectId"));
										if (!item.getString("Alarm").equals(""))
											values.put("Alarms", item.getString("Alarm"));
										else
											values.put("Alarms", BaseActivity.getCurrentTime());
										values.put("types", "E");
										values.put("Createdate", item.getString("CreateDate"));
										values.put("UpdateDate", RemindActivity.getCurrentTime());
										values.put("CreateUser", item.getString("CreateUser"));
										values.put("remindId", item.getString("ID"));
										values.put("Status", item.getString("Status"));
										this.activity.followUpDao.update(item.getString("ID"), values);
										// The in-memory copy gets the same values, so the
										// scheduling loop below sees the merged data without
										// reading the store again.
										RemindItem local = (RemindItem) this.activity.reminderItems.get(j);
										local.setSubject(remindItem.getSubject());
										local.setVisitDate(remindItem.getVisitDate());
										local.setVisitTime(remindItem.getVisitTime());
										local.setRemindTime(remindItem.getRemindTime());
										local.setContents(item.getString("Contents"));
										local.setAlarm(remindItem.getAlarm());
										local.setStatus(remindItem.getStatus());
										local.setUpdateDate(values.get("UpdateDate"));
										// Only the first stored match is updated; the search stops
										// there.
										break;
									}
								}
								if (isNew) {
									this.activity.reminderRecords.add(remindItem);
									this.activity.followUpDao.insert(remindItem);
								}
							}
						}
					}
				// The shown list is rebuilt from scratch, with stored reminders first and then the
				// new ones, and each is kept only if its project id equals the current user's
				// "projectId" attribute.
				CommonUtils.departmentList.clear();
				Date date = null;
				for (int i = 0; i < this.activity.reminderItems.size(); i++) {
					if (((RemindItem) this.activity.reminderItems.get(i)).getProjectId() != null
							&& ((RemindItem) this.activity.reminderItems.get(i)).getProjectId().equals(
									CommonUtils.getUserAttribute(this.activity, "projectId"))) {
						CommonUtils.departmentList.add((RemindItem) this.activity.reminderItems.get(i));
						// Every reminder with status "1" is scheduled again on each sync. Its
						// remind time and subject go to preferences under its id plus "ttime4" or
						// "titlename", and followUpIDSP ends up holding the id of the last one
						// handled.
						if (((RemindItem) this.activity.reminderItems.get(i)).getStatus().equals("1")) {
							BaseActivity.reminderEnabled = true;
							this.activity.timePrefs
									.edit()
									.putString(
											new StringBuilder(String.valueOf(((RemindItem) this.activity.reminderItems
													.get(i)).getId())).append("ttime4").toString(),
											((RemindItem) this.activity.reminderItems.get(i)).getRemindTime()).commit();
							this.activity.titlePrefs
									.edit()
									.putString(
											new StringBuilder(String.valueOf(((RemindItem) this.activity.reminderItems
													.get(i)).getId())).append("titlename").toString(),
											((RemindItem) this.activity.reminderItems.get(i)).getSubject()).commit();
							this.activity.followUpPrefs.edit()
									.putString("followUpIDSP", ((RemindItem) this.activity.reminderItems.get(i)).getId())
									.commit();
							Intent intent = new Intent(this.activity, RemindAddService.class);
							intent.putExtra("requestCodeFollowUp",
									((RemindItem) this.activity.reminderItems.get(i)).getAlarm());
							intent.putExtra("followUpID", ((RemindItem) this.activity.reminderItems.get(i)).getId());
							// The visit date, a space and the visit time are joined and parsed to
							// minute precision; parse ignores the ":00" after the minutes.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								date = format.parse(String.valueOf(
										((RemindItem) this.activity.reminderItems.get(i)).getVisitDate()).toString()
										+ " "
										+ ((RemindItem) this.activity.reminderItems.get(i)).getVisitTime()
										+ ":00");
							} catch (ParseException e) {
								e.printStackTrace();
								continue;
							} catch (java.text.ParseException e) {
								e.printStackTrace();
								continue;
							}
							// If parsing failed, this reminder is not scheduled and the rest go on.
							BaseActivity.calendar.setTime(date);
							BaseActivity.calendar.getTimeInMillis();
							// The service receives the visit moment as "yyyy-MM-dd HH:mm" text,
							// along with the alarm value as the request code and the reminder id.
							intent.putExtra("dateTime", format.format(BaseActivity.calendar.getTime()));
							this.activity.startService(intent);
						}
					}
				}
				// New reminders get the same filtering and scheduling; they were built from the
				// server's "ProjectID", so the server's value decides whether they are shown.
				for (int i = 0; i < this.activity.reminderRecords.size(); i++) {
					if (((RemindItem) this.activity.reminderRecords.get(i)).getProjectId() != null
							&& ((RemindItem) this.activity.reminderRecords.get(i)).getProjectId().equals(
									CommonUtils.getUserAttribute(this.activity, "projectId"))) {
						CommonUtils.departmentList.add((RemindItem) this.activity.reminderRecords.get(i));
						if (((RemindItem) this.activity.reminderRecords.get(i)).getStatus().equals("1")) {
							BaseActivity.reminderEnabled = true;
							this.activity.timePrefs.edit()
									.putString(new StringBuilder(String.valueOf(((RemindItem) this.activity.reminderRecords
											.get(i)).getId())).append("ttime4").toString(),
											((RemindItem) this.activity.reminderRecords.get(i)).getRemindTime()).commit();
							this.activity.titlePrefs.edit()
									.putString(new StringBuilder(String.valueOf(((RemindItem) this.activity.reminderRecords
											.get(i)).getId())).append("titlename").toString(),
											((RemindItem) this.activity.reminderRecords.get(i)).getSubject()).commit();
							this.activity.followUpPrefs.edit()
									.putString("followUpIDSP", ((RemindItem) this.activity.reminderRecords.get(i)).getId())
									.commit();
							Intent intent = new Intent(this.activity, RemindAddService.class);
							intent.putExtra("requestCodeFollowUp",
									((RemindItem) this.activity.reminderRecords.get(i)).getAlarm());
							intent.putExtra("followUpID", ((RemindItem) this.activity.reminderRecords.get(i)).getId());
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								date = format.parse(String.valueOf(
										((RemindItem) this.activity.reminderRecords.get(i)).getVisitDate()).toString()
										+ " "
										+ ((RemindItem) this.activity.reminderRecords.get(i)).getVisitTime()
										+ ":00");
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (java.text.ParseException e) {
								e.printStackTrace();
							}
							BaseActivity.calendar.setTime(date);
							intent.putExtra("dateTime", format.format(BaseActivity.calendar.getTime()));
							this.activity.startService(intent);
						}
					}
				}
				// An empty result swaps the list area for the empty-state layout; in both branches
				// exactly one of the two layouts is visible.
				if ((CommonUtils.departmentList == null) || (CommonUtils.departmentList.size() <= 0)) {
					CommonUtils.departmentList.clear();
					this.activity.emptyLayout.setVisibility(View.VISIBLE);
					this.activity.contentLayout.setVisibility(View.INVISIBLE);
				} else {
					this.activity.contentLayout.setVisibility(View.VISIBLE);
					this.activity.emptyLayout.setVisibility(View.INVISIBLE);
				}
				// Sorting happens before the last date is saved, so saveLastDate receives the
				// UpdateDate of whichever reminder AppointmentTimeComparator puts first.
				Collections.sort(CommonUtils.departmentList, new AppointmentTimeComparator());
				if (CommonUtils.departmentList.size() > 0)
					this.activity.saveLastDate(CommonUtils.departmentList.get(0).getUpdateDate());
				// The adapter reads departmentList directly, so notifying it and setting it again
				// makes the list view redraw from the rebuilt list.
				this.activity.remindAdapter.notifyDataSetChanged();
				this.activity.remindListView.setAdapter(this.activity.remindAdapter);
			}
		} catch (Exception e) {
			// Any JSON or runtime error is only logged, and the steps after the failing one,
			// including the list refresh, are skipped.
			e.printStackTrace();
		}
	}

	final RemindActivity activity;
}
