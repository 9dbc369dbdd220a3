/*
 * Downloads one book on a worker thread. The book is keyed by the "projectId" user attribute
 * joined with its id, so a second click for the same key does nothing. The code reads the file
 * size, saves it under the book title, registers the task in the shared downloadTasks map,
 * downloads with a progress listener, and finally removes the key.
 */
package com.lordator.xmlmha;

import android.view.View;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.threaddownload.DownloadTask;
import com.lordator.xmlmha.util.CommonUtils;

import java.io.File;

// 真正的下载功能
class DownloadStarter implements Runnable {
	final HealthTipsActivity activity;
	private final BookItem book;
	private final String bookId;
	private final File file;
	private final View view;
	private final int taskId;

	DownloadStarter(HealthTipsActivity activity, BookItem book, String bookId,
			File file, View view, int taskId) {
		this.activity = activity;
		this.book = book;
		this.bookId = bookId;
		this.file = file;
		this.view = view;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		// 如果已经包含了，则返回，用于防止重复点击而导致多个线程下载同样的文件
		if (activity.downloadTasks.get(CommonUtils.getUserAttribute(activity,
				"projectId") + book.getId()) == null) {
			// 每个线程用自己的任务，另一个同时下载的线程不会把它换掉
			DownloadTask downloadTask = new DownloadTask(activity, bookId, file, 3,
					book, view);
			// A result of -1 means the size could not be read.
			int fileSize = downloadTask.getFileSize();// 获取文件大小
			if (fileSize != -1) {
				// 将下载任务添加到集合中；已有同一本书的任务时不再下载（查与放一步完成）
				if (activity.downloadTasks.putIfAbsent(
						CommonUtils.getUserAttribute(activity, "projectId")
								+ book.getId(), downloadTask) == null) {
					// The size is saved under the book title, not under the map key.
					activity.saveInt(book.getTitle(), fileSize);// 保存文件大小
					try {
						downloadTask
								.download(new DownloadProgressListener(this, view,
										fileSize, taskId, book));
					} catch (Exception e) {
						// Because the exception is caught here, the map removal below still runs.
						activity.handler.obtainMessage(-1).sendToTarget();
					}
					// 暂停或失败后移出集合，再点时新建任务从记录的进度接着下载
					activity.downloadTasks.remove(CommonUtils.getUserAttribute(activity,
							"projectId") + book.getId());
				}
			} else {
				// No task was registered, so the next click tries again from the start.
				activity.handler.sendEmptyMessage(32);
			}
		}
	}
}
