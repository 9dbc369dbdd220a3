/*
 * Process-wide store for multi-threaded download progress and for the running tasks, backed by the
 * threaddb table through SyncDatabaseHelper. A DownloadTask registers itself, saves one row per
 * thread when it starts fresh, updates its thread's row after every chunk, and reads the rows back
 * to resume. markCompleted removes both the rows and the task. Every method is synchronized on the
 * single instance, so updates from several download threads run one at a time.
 */
package com.lordator.xmlmha.threaddownload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.xmlmha.util.SyncDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多线程下载的进度记录（threaddb表：下载地址、线程id、该线程已下载的长度）和正在进行的下载任务。
 * 一次下载在各处都以它的下载地址为键。
 */
public class DownloadManager {
	private static DownloadManager instance;

	private final Context context;
	private final SyncDatabaseHelper dbHelper;
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

	private DownloadManager(Context context) {
		this.context = context;
		dbHelper = new SyncDatabaseHelper(context);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		// Rebuilds the singleton, with a fresh database helper, when called with a different
		// application context; holding only the application context keeps an Activity from being
		// retained.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @return <线程id, 该线程已下载的长度>，没有记录时为空
	 */
	public synchronized Map<Integer, Integer> getTaskProgress(String url) {
		Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select threadid, downlength from threaddb where downpath=?",
				new String[] { url });
		while (cursor.moveToNext()) {
			progress.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return progress;
	}

	/**
	 * 下载开始时保存各线程的初始长度
	 */
	synchronized void save(String url, Map<Integer, Integer> progress) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first inside the same transaction replaces the url's rows as a whole, so a
			// partial set is never left behind if an insert fails.
			db.execSQL("delete from threaddb where downpath=?", new Object[] { url });
			for (Map.Entry<Integer, Integer> entry : progress.entrySet()) {
				db.execSQL("insert into threaddb(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { url, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Only changes an existing row; if save was never called for this url and thread, nothing is
	 * written.
	 */
	synchronized void update(String url, int threadId, int length) {
		dbHelper.getWritableDatabase().execSQL(
				"update threaddb set downlength=? where downpath=? and threadid=?",
				new Object[] { length, url, threadId });
	}

	synchronized void register(DownloadTask task) {
		tasks.add(task);
	}

	/**
	 * 下载完成后删除它的进度记录
	 */
	public synchronized void markCompleted(String url) {
		dbHelper.getWritableDatabase().execSQL("delete from threaddb where downpath=?", new Object[] { url });
		// Walks backwards so that removing an element does not shift the next one past the index.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).getUrl().equals(url)) {
				tasks.remove(i);
			}
		}
	}

	/**
	 * 暂停所有下载并清除全部进度记录（退出登录时）
	 */
	public synchronized void cancelAll() {
		for (DownloadTask task : tasks) {
			task.pause();
		}
		tasks.clear();
		// With every row gone, a later task for any url finds no saved progress and starts from
		// zero.
		dbHelper.getWritableDatabase().execSQL("delete from threaddb");
	}
}
