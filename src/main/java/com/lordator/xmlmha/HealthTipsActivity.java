/*
 * Shows the current project's health tips as a grid of PDF books, keeps a local TipStore in step
 * with a remote list, and lets the user download or open each tip. loadTips sends the last sync
 * date stored in preferences to the server. parseTips applies the response's deletions, updates
 * and inserts to the store, advances that date, rebuilds CommonUtils.recordList for the project
 * and posts message 333 to the handler; offline, loadTips builds the same list from the store
 * alone. handleTipClick either moves a per-tip download state kept in preferences or opens a
 * downloaded file in MuPDFActivity after a path check. Receivers, stores and phone listeners set
 * up here are released in onDestroy.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.model.TipRecord;
import com.lordator.xmlmha.adapter.CountDescComparator;
import com.lordator.xmlmha.adapter.UpdateTimeComparator;
import com.lordator.xmlmha.db.TipManager;
import com.lordator.xmlmha.db.TipStore;
import com.lordator.xmlmha.pdf.MuPDFActivity;
import com.lordator.xmlmha.threaddownload.TasksCompletedView;
import com.lordator.xmlmha.threaddownload.DownloadTask;
import com.lordator.xmlmha.threaddownload.DownloadManager;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.TokenHolder;
import com.lordator.xmlmha.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthTipsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	int screenWidth;

	/**
	 * Registered in registerRefreshReceiver for the action "333" and unregistered in onDestroy.
	 */
	private NetworkChangeReceiver refreshReceiver;
	/**
	 * Registered in onCreate for "healthTipsBroadcast"; onDestroy unregisters it, so the two calls
	 * must stay paired.
	 */
	private CacheClearReceiver broadcastReceiver;
	/**
	 * Fallback sync date, sent as the date parameter when preferences hold no last update date for
	 * the project.
	 */
	private String defaultDate;
	HealthTipsBookAdapter tipAdapter;
	GridView gridView;
	LayoutInflater inflater;
	/**
	 * Collects only the tips inserted while parsing a response; the newest update date among them
	 * becomes the next sync date.
	 */
	private List tipList;
	TipStore tipStore;

	private List storedTips;
	TipManager tipManager;
	/**
	 * onCreate replaces this with the package name, so every download and open path ends in
	 * /YST/<package name>.
	 */
	private String pdfDirName = rootPath + "pdf/";
	DownloadTask downloadTask;
	/**
	 * Scratch total for updateProgress: it is summed from the task's progress map and reset to 0
	 * after each use.
	 */
	private int downloadedSize;
	private boolean isFirstLoad = true;
	/**
	 * Running downloads keyed by project ID followed by tip ID, e.g. project "7" and tip "42" give
	 * "742"; the synchronized wrapper lets several threads use the map without outside locking.
	 */
	Map downloadTasks = Collections
			.synchronizedMap(new HashMap());
	private String currentType = "1";
	/**
	 * Receives message code 333 after each list rebuild, 16 when a tip has no file URL, and 1
	 * carrying the row view, position and tip ID after a download is resumed or its progress
	 * refreshed.
	 */
	Handler handler = new TipsDownloadHandler(this);
	/**
	 * One listener is added per online download tap, and each is kept here so onDestroy can stop
	 * it.
	 */
	private List phoneStateListeners = new ArrayList();

	public HealthTipsActivity() {
		defaultDate = "2011-01-30 11:51:36";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_health_tips);
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		tipAdapter = new HealthTipsBookAdapter(this);
		tipList = new ArrayList();
		tipStore = new TipStore(this);
		tipManager = new TipManager(this);
		initViews();
		broadcastReceiver = new CacheClearReceiver(this);
		IntentFilter intent = new IntentFilter("healthTipsBroadcast");
		registerReceiver(broadcastReceiver, intent);
		bindClickListeners();
		registerRefreshReceiver();
		pdfDirName = getPackageName();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.jiankangtishi);
		titleView.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.btn_back);
		// Compound drawables are drawn only after setBounds, so each icon is sized to its minimum
		// width and height first.
		Drawable drawabkeLug0 = getResources().getDrawable(R.drawable.shezhi);
		drawabkeLug0.setBounds(0, 0, drawabkeLug0.getMinimumWidth(),
				drawabkeLug0.getMinimumHeight());
		backButton
				.setCompoundDrawables(drawabkeLug0, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		// The screen's own back view is hidden; the icon button set up above takes its place.
		View backView = findViewById(R.id.home_case_history_three_btn_back);
		backView.setVisibility(View.GONE);
		
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawableLug0 = getResources().getDrawable(R.drawable.shuaxin);
		drawableLug0.setBounds(0, 0, drawableLug0.getMinimumWidth(),
				drawableLug0.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawableLug0, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		gridView = (GridView) findViewById(R.id.gridview);
		inflater = LayoutInflater.from(this);
	}
	/**
	 * Refreshes the tip list: online it sends the stored sync date to the server on a
	 * BookLoadThread, offline it rebuilds CommonUtils.recordList from the local store.
	 */
	final void loadTips() {
		storedTips = tipManager.queryAll();

		// Preferences file named by project ID plus "LAST", e.g. "7LAST", holding the project's
		// last sync date under "HealthDisease".
		SharedPreferences preferences = getSharedPreferences(
				(new StringBuilder(String.valueOf(CommonUtils.getUserAttribute(this,
						"projectId"))).append("LAST").toString()), 0);

		String healthTip = preferences.getString("HealthDisease",
				defaultDate);

		// The stored or fallback date becomes the shared TokenHolder token, which the request URL
		// below reads.
		if (healthTip == null) {
			TokenHolder
					.setToken(defaultDate);
		} else {
			TokenHolder.setToken(healthTip);
		}

		if (HttpUtil.checkNetworkAndToast(this)) {
			String url = ApiConfig
					.appendCommonParams("http://tips.example/HealthTip/AcquireTips/");
			// Spaces in the date become '+', so "2011-01-30 11:51:36" is sent as
			// "2011-01-30+11:51:36".
			url = (new StringBuilder(String.valueOf(url)))
					.append("&projectID=")
					.append(CommonUtils.getUserAttribute(this, "projectId")).append("&date=")
					.append(TokenHolder.getToken().replace(' ', '+')).toString();
			Log.e("获取健康提示", (new StringBuilder(String.valueOf(url))).toString());
			Log.e("拿取的时间", (new StringBuilder(String.valueOf(TokenHolder.getToken()))).toString());
			// Emptied before each online request; parseTips adds to it, so without this, tips from
			// earlier loads would compete for the newest sync date.
			tipList.clear();
			CommonUtils.showLoadingDialog(this, R.string.refresh_message, false);
			new BookLoadThread(this, url).start();
		} else {
			new ArrayList();
			List bookRecords = tipStore.queryAll();
			CommonUtils.recordList.clear();
			// Offline, only stored tips whose project ID matches the current project are shown,
			// sorted with CountDescComparator.
			if (bookRecords.size() != 0) {
				for (int i = 0; i < bookRecords.size(); i++) {
					if (((BookItem) bookRecords.get(i))
							.getProjectId().equals(
									CommonUtils.getUserAttribute(this, "projectId"))) {
						CommonUtils.recordList.add((BookItem) bookRecords
								.get(i));
					}
				}

			}
			Collections.sort(CommonUtils.recordList,
					new CountDescComparator());
			// Same signal as at the end of parseTips, so the grid refreshes the same way online
			// and offline.
			handler.sendEmptyMessage(333);
		}
	}
	/**
	 * A result of "0" shows the server's msg as a toast and changes nothing; otherwise deletions
	 * run first, then each data item is updated or inserted. Any exception, including a missing
	 * key, is printed and skips the handler message.
	 */
	final void parseTips(String result) {
		try {
			String jsonInfo = result;
			String pre = null;
			
			JSONObject object = new JSONObject(jsonInfo);
			String status1 = object.getString("result");
			
			if (status1.equals("0")) {
				Toast.makeText(getApplicationContext(),
						object.getString("msg"), Toast.LENGTH_SHORT).show();
			} else {

				List recordContentList = new ArrayList();
				List tempStoredTips = new ArrayList();
				JSONArray jArray = object.getJSONArray("data");
				// Both "data" and "delete" must be present, or getJSONArray throws before any
				// deletion is applied.
				JSONArray deleteJSONArray = object.getJSONArray("delete");

				if (deleteJSONArray.length() > 0) {
					for (int index = 0; index < deleteJSONArray.length(); index++) {
						JSONObject deleteObj = (JSONObject) deleteJSONArray
								.opt(index);
						if (deleteObj.getString("ID") != null) {
							pre = deleteObj.getString("ID");
						}
						// Deletions happen before the snapshot below, so a tip both deleted and
						// sent in data is inserted again as new.
						tipStore.delete(pre);
					}
				}
				
				List storedTips2 = tipStore.queryAll();

				if (jArray.length() > 0) {
					for (int index = 0; index < jArray.length(); index++) {
						JSONObject jo = (JSONObject) jArray.opt(index);
						String ID = null;
						BookItem bookItem = new BookItem();
						bookItem.setId(jo.getString("ID"));
						bookItem.setDeleteFlag("0");
						bookItem.setFileUrl(jo.getString("FileUrl"));
						bookItem.setOrder(jo.getString("Order"));
						ID = jo.getString("ID");

						// A tip whose ID was already tapped for download (CommonUtils.pendingList)
						// gets download flag "1"; all others start at "0".
						if (CommonUtils.pendingList.size() > 0) {
							boolean flag = false;
							for (int i = 0; i < CommonUtils.pendingList.size(); i++) {
								if (ID.equals(CommonUtils.pendingList.get(i))) {
									flag = true;
									break;
								}
							}

							if (flag) {
								bookItem.setDownloadFlag("1");
							} else {
								bookItem.setDownloadFlag("0");
							}

						} else {

							bookItem.setDownloadFlag("0");
						}

						bookItem.setTitle(jo.getString("Title"));
						bookItem.setTitleImage(jo.getString("TitleImage"));
						bookItem.setProjectId(CommonUtils.getUserAttribute(this, "projectId"));
						bookItem.setUpdateDate(jo.getString("UpdateDate"));
						
						
						// flag stays true only when no stored tip has this ID; the item is then
						// inserted and added to tipList.
						boolean flag = true;
						if (storedTips2.size() != 0) {
							for (int i = 0; i < storedTips2.size(); i++) {
								if (!((BookItem) storedTips2.get(i)).getId()
										.equals(ID)) {
									continue;
								}
								// An already stored tip is updated; a changed file URL resets its download flag
								Map values = new HashMap();
								// Store column names differ from the JSON keys: FileUrl goes to
								// "Content", Order to "sorts" and the download flag to "Orders".
								values.put("Content", jo.getString("FileUrl"));
								values.put("sorts", jo.getString("Order"));
								if (((BookItem) storedTips2.get(i)).getFileUrl()
										.equals(jo.getString("FileUrl"))) {
									values.put("Orders", ((BookItem) storedTips2.get(i)).getDownloadFlag());
								} else {
									values.put("Orders", "0");
								}
								values.put("deleteflag", "0");
								values.put("Title", jo.getString("Title"));
								values.put("TitleImage", jo.getString("TitleImage"));
								values.put("UpdateDate", jo.getString("UpdateDate"));
								values.put("projectID", CommonUtils.getUserAttribute(this, "projectId"));
								tipStore.update(ID, values);
								flag = false;
								break;
							}
							if (flag) {
								tipList.add(bookItem);
								tipStore.insert(bookItem);
							}
						} else {
							tipList.add(bookItem);
							tipStore.insert(bookItem);
						}

					}

					// The sync date only advances when more than one tip was inserted; with zero
					// or one new tip the stored date stays as it was.
					if (tipList.size() > 1) {
						// After sorting with UpdateTimeComparator the first item supplies the new
						// date, which is saved to the "LAST" preferences, set as the token and
						// kept as the only TipRecord in tipManager.
						Collections.sort(tipList,
								new UpdateTimeComparator());
						if (((BookItem) tipList.get(0))
								.getUpdateDate() != null) {
							String datestr = ((BookItem) tipList
									.get(0)).getUpdateDate();
							SharedPreferences preferences = getSharedPreferences(
									(new StringBuilder(String
											.valueOf(CommonUtils.getUserAttribute(this,
													"projectId"))).append(
											"LAST").toString()), 0);
							preferences.edit()
									.putString("HealthDisease", datestr)
									.commit();
							Log.e("健康提示的时间", (new StringBuilder(
									String.valueOf(datestr))).toString());
							TokenHolder.setToken(datestr);

							TipRecord tr = new TipRecord();
							tr.setText(TokenHolder.getToken());
							// deleteAll before insert keeps tipManager at exactly one record.
							tipManager.deleteAll();
							tipManager.insert(tr);
						}
					}
				}
				// The shown list is rebuilt from the whole store, not just the response, so
				// updated and untouched tips for the project appear too.
				CommonUtils.recordList.clear();
				tempStoredTips = tipStore.queryAll();
				if (tempStoredTips.size() != 0) {
					for (int i = 0; i < tempStoredTips.size(); i++) {
						if (((BookItem) tempStoredTips.get(i))
								.getProjectId().equals(
										CommonUtils.getUserAttribute(this, "projectId"))) {
							CommonUtils.recordList.add((BookItem) tempStoredTips
									.get(i));
						}
					}
				}
				
				Log.e("Util.bbTipsBeans", "" + CommonUtils.recordList);
				Collections.sort(CommonUtils.recordList, new CountDescComparator());
				handler.sendEmptyMessage(333);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Back starts LoadingInfoActivity with extra "boolean" = "1" and returns true, so the default
	 * back handling that would finish this activity does not run; other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isThisEvent = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			final Bundle mBundle = new Bundle();
			mBundle.putString("boolean", "1");
			intent.putExtras(mBundle);
			startActivity(intent);
			isThisEvent = true;
		} else {
			isThisEvent = super.onKeyDown(keyCode, event);
		}
		return isThisEvent;

	};

	/**
	 * Refresh clears pendingList first, so tips tapped earlier no longer get the download flag "1"
	 * in the next parse.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			sendBroadcast(new Intent("home_case_history_verification_lfsmha"));
			break;
		case R.id.home_case_history_three_btn_refresh:
			CommonUtils.pendingList.clear();
			loadTips();
			break;
		}
	}

	/**
	 * Progress is the summed values of the task's progress map over the size saved under the tip
	 * title, as a percentage: 512 of 2048 gives 25. A result of 0 is shown as -1; with no saved
	 * size max is 0, and 0 over 0 is NaN, which rounds to 0 and also shows -1.
	 */
	void updateProgress(TasksCompletedView myProgressBar, BookItem bookItem) {
		int max = getSavedInt(bookItem.getTitle());
		Map taskProgress  = DownloadManager.getInstance(this).getTaskProgress(bookItem.getFileUrl());
		if ((taskProgress != null) && (taskProgress.size() > 0)) {
			Set queues = taskProgress.entrySet();

			for (Iterator itr = queues.iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				downloadedSize += ((Integer) entry.getValue()).intValue();
			}

		}
		int progress = Math.round((float)downloadedSize / max * 100);
		if (progress == 0) {
			progress = -1;
		}
		myProgressBar.setProgress(progress);
		downloadedSize = 0;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	/**
	 * Marks the tip at this recordList position as not downloaded in the store, then reloads; the
	 * position must be valid for the current recordList.
	 */
	public void ensureDelete(Integer deletPosition) {
		BookItem rItem = CommonUtils.recordList.get(deletPosition
				.intValue());
		tipStore.updateDownloadState(rItem.getId(), "0");
		CommonUtils.pendingList.clear();
		loadTips();
	}
	/**
	 * Only resets the in-memory delete flag; the store is not touched.
	 */
	public void cancelDelete(Integer deletPosition){
		BookItem rItem = CommonUtils.recordList.get(deletPosition
				.intValue());
		rItem
				.setDeleteFlag("0");
	}

	/**
	 * Download flag "0" runs the download state steps; any other value opens the PDF, but only
	 * when the record's delete flag is "0".
	 */
	public void handleTipClick(View convertView, final int position,
			final BookItem viewBook, final BookItem record) {
		String fileID = viewBook.getDownloadFlag();
		File pdf;
		if (fileID.equals("0")) {
			if(HttpUtil.checkNetworkAndToast(this))
			{
				// Files go under /YST/<pdfDirName> on external storage when it is mounted,
				// otherwise under the same subpath in the parent of the app's files directory.
				if (Environment.getExternalStorageState().equals("mounted")) {
					pdf = new File((new StringBuilder(
							String.valueOf(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()))).append("/YST/")
							.append(pdfDirName)
							.toString());
				} else {
					String pdfPath = getApplicationContext().getFilesDir().getParentFile()
							+ "/YST/" + pdfDirName;
					pdf = new File(pdfPath);
				}
				// The row's child whose view ID equals position holds the progress bar.
				TasksCompletedView myProgressBar = (TasksCompletedView) ((RelativeLayout) convertView
						.findViewById(position)).findViewById(R.id.progressbar);
				DownloadTask downloadTask = (DownloadTask) downloadTasks.get(((new StringBuilder(
						String.valueOf(CommonUtils.getUserAttribute(this, "projectId")))).append(
						viewBook.getId()).toString()));
				// With no task in downloadTasks the saved state is reset to 1, so the tap starts a
				// new download.
				if (downloadTask == null) {
					saveDownloadState(1, viewBook.getId(), CommonUtils.getUserAttribute(this, "projectId"));
				}
				// 1: not started, 2: downloading, 3: started again after a pause
				int downloadState = getDownloadState(viewBook
						.getId());
				// Each tap moves state 1 to 2 and starts a download, 2 to 3 while resuming or
				// refreshing progress, and 3 back to 2 while pausing the task.
				if (downloadState == 1) {
					saveDownloadState(2, viewBook.getId(), CommonUtils.getUserAttribute(this, "projectId"));
					try {
						if (viewBook != null && viewBook.getFileUrl() != null
								&& !viewBook.getFileUrl().equals("")) {
							startDownload(viewBook.getFileUrl(), pdf, convertView,
									viewBook, position);
						} else {
							handler.sendEmptyMessage(16);
						}
					} catch (Exception e) {
						Log.d("error", "HealthTipsActivity---getView"
								+ e.getMessage());
					}

				} else if (downloadState == 2) {
					if (downloadTask == null) {
						return;
					}
					try {
						if (downloadTask.isDownloading() == false) {
							startDownload(viewBook.getFileUrl(), pdf, convertView,
									viewBook, position);
						} else {
							updateProgress(myProgressBar, viewBook);
						}
						myProgressBar.invalidate();
						saveDownloadState(3, viewBook.getId(), CommonUtils.getUserAttribute(this, "projectId"));
						Message msg = new Message();
						msg.what = 1;
						msg.obj = convertView;
						msg.getData().putInt("task_id", position);
						msg.getData().putString("bookId", viewBook.getId());
						handler.sendMessage(msg);
					} catch (Exception e) {
						Log.d("error", "HealthTipsActivity---getView"
								+ e.getMessage());
					}
				} else if (downloadState == 3) {
					try {
						updateProgress(myProgressBar, viewBook);
						downloadTask.pause();
						convertView.setTag(R.id.book_download_state,
								Integer.valueOf(2));
						saveDownloadState(2, viewBook.getId(), CommonUtils.getUserAttribute(this, "projectId"));
					} catch (Exception e) {
						Log.d("error", "HealthTipsActivity---getView"
								+ e.getMessage());
					}
				}
				// A new data-connection listener is registered on every online tap and kept in
				// phoneStateListeners for onDestroy.
				TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				PhoneStateListener dataListener = new DataConnectionListener(this,convertView);
				phoneStateListeners.add(dataListener);
				telManager.listen(dataListener,
						PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			
			} 
			// Runs even without a network, so the tip is marked pending and gets flag "1" when the
			// next parse sees it.
			if (!CommonUtils.pendingList.contains(record.getId())) {
				CommonUtils.pendingList.add(record.getId());
			}

		} else {
			if (record.getDeleteFlag()
					.equals("0")) {
				pdf = new File((new StringBuilder(
						String.valueOf(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()))).append("/YST/")
						.append(pdfDirName).append("/")
						.append(record.getTitle())
						.append(".pdf").toString());
				File externalPdfDir = new File((new StringBuilder(
						String.valueOf(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()))).append("/YST/")
						.append(pdfDirName).toString());
				File internalPdfDir = new File((new StringBuilder(getApplicationContext()
						.getFilesDir().getParentFile().toString()))
						.append("/YST/").append(pdfDirName).toString());
				// Both the external path and the internal path built from the title must resolve
				// inside their PDF directory; a title such as "../x" fails the check and nothing
				// opens.
				if (!isInsideDir(externalPdfDir, pdf)
						|| !isInsideDir(internalPdfDir, new File(internalPdfDir,
								record.getTitle() + ".pdf"))) {
					return;
				}
				Intent intent_pdf = new Intent(this, MuPDFActivity.class);

				intent_pdf.putExtra("Content", record.getFileUrl());
				intent_pdf
						.putExtra("Title", record.getTitle());
				intent_pdf.putExtra("ID", record.getId());
				BaseActivity.needVerify = false;
				Uri uri;
				// The external file is used when it exists; otherwise the URI points at the same
				// title under the internal directory.
				if (pdf.exists()) {
					uri = Uri.parse((new StringBuilder(
							String.valueOf(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()))).append("/YST/")
							.append(pdfDirName).append("/")
							.append(record.getTitle())
							.append(".pdf").toString());
					intent_pdf.setData(uri);
				} else {
					uri = Uri.parse((new StringBuilder(getApplicationContext()
							.getFilesDir().getParentFile().toString()))
							.append("/YST/").append(pdfDirName)
							.append("/")
							.append(record.getTitle())
							.append(".pdf").toString());
				}
				intent_pdf.setAction(android.content.Intent.ACTION_VIEW);
				intent_pdf.setData(uri);
				startActivity(intent_pdf);

			}
		}

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * Stops every phone listener added by handleTipClick, closes both stores and unregisters the
	 * two receivers from onCreate before super.onDestroy runs.
	 */
	protected void onDestroy() {
		Log.d("short", "HealthTipsActivity----onDestroy");
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		for (int i = 0; i < phoneStateListeners.size(); i++) {
			telManager.listen((PhoneStateListener) phoneStateListeners.get(i),
					PhoneStateListener.LISTEN_NONE);
		}
		phoneStateListeners.clear();
		tipStore.close();
		tipManager.close();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * Runs DownloadStarter on a new thread, so its work stays off the UI thread.
	 */
	private void startDownload(String url, File caseHistoryPdfDir,
			View convertView, BookItem viewBook, int position) {
		Runnable bookDownloader = new DownloadStarter(this, viewBook, url, caseHistoryPdfDir,
				convertView, position);
		Thread thread = new Thread(bookDownloader);
		thread.start();
	}

	/**
	 * Uses a preferences file named after the key, holding one int under that same key;
	 * getSavedInt reads it back with 0 as default.
	 */
	void saveInt(String key, int size) {
		SharedPreferences preferences = getSharedPreferences(key, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, size);
		editor.apply();
		editor.commit();
	}

	private int getSavedInt(String key) {
		return getSharedPreferences(key, 0).getInt(key, 0);
	}

	/**
	 * Adding the separator before the prefix test keeps a sibling such as "/a/pdfx/f" from
	 * matching "/a/pdf"; canonical paths resolve "..", and an IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Listens for broadcasts whose action is the string "333".
	 */
	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("333");
		refreshReceiver = new NetworkChangeReceiver(this);
		registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * Per-tip download data lives in a file named project ID plus user ID, e.g. "7" and "u1" give
	 * "7u1", under keys tip ID + "state", + "projectId" and + "userID". The stored projectId is
	 * the argument, while the file name always uses the current project attribute.
	 */
	private void saveDownloadState(int state, String bookId,String projectId) {
		SharedPreferences preferences = getSharedPreferences(
				(new StringBuilder(String.valueOf(CommonUtils.getUserAttribute(this, "projectId")))
						.append(CommonUtils.getUserId(this))).toString(),
				 32768);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt((new StringBuilder(String.valueOf(bookId))).append(
				"state").toString(), state);
		editor.putString((new StringBuilder(String.valueOf(bookId))).append(
		"projectId").toString(), projectId);
		editor.putString((new StringBuilder(String.valueOf(bookId))).append(
		"userID").toString(), CommonUtils.getUserId(this));
		editor.commit();
		editor.apply();
	}

	/**
	 * Returns 1 when no state is saved, which handleTipClick treats as not started.
	 */
	final int getDownloadState(String bookId) {
		return getSharedPreferences((new StringBuilder(
				String.valueOf(CommonUtils.getUserAttribute(this, "projectId"))).append(
				(new StringBuilder()).append(CommonUtils.getUserId(this))).toString()),
				32768)
				.getInt(
						(new StringBuilder(String.valueOf(bookId))).append(
								"state").toString(), 1);
	}

	/**
	 * Returns "" when no project ID was saved for the tip.
	 */
	final String getDownloadProjectId(String bookId) {
		return getSharedPreferences((new StringBuilder(
				String.valueOf(CommonUtils.getUserAttribute(this, "projectId"))).append(
				(new StringBuilder()).append(CommonUtils.getUserId(this))).toString()),
				32768)
				.getString(
						(new StringBuilder(String.valueOf(bookId))).append(
								"projectId").toString(), "");
	}
	
	/**
	 * Removes all three keys, so getDownloadState falls back to 1 for this tip.
	 */
	final void clearDownloadState(String bookId) {
		SharedPreferences preferences = getSharedPreferences((new StringBuilder(
				String.valueOf(CommonUtils.getUserAttribute(this, "projectId"))).append(
				(new StringBuilder()).append(CommonUtils.getUserId(this))).toString()),
				32768);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove((new StringBuilder(String.valueOf(bookId))).append(
				"state").toString());
		editor.remove((new StringBuilder(String.valueOf(bookId))).append(
				"projectId").toString());
		editor.remove((new StringBuilder(String.valueOf(bookId))).append(
		"userID").toString());
		editor.apply();
	}
}
