/*
 * Receives progress callbacks from a download task and forwards each one to the activity handler
 * as a what=1 message. The message carries the view, bytes so far, file size, task id and book id.
 * When progress reaches the file size, it first records completion: the book and tipStore are
 * marked "1", the projectId+bookId key is dropped from downloadTasks, the grid child is retagged
 * and DownloadManager marks the URL completed.
 */
package com.lordator.xmlmha;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.threaddownload.DownloadListener;
import com.lordator.xmlmha.threaddownload.DownloadManager;
import com.lordator.xmlmha.util.CommonUtils;

/*
 * 实现下载监听 1、下载完成时更新下载状态 2、发送handler通知
 */
class DownloadProgressListener implements DownloadListener {
	final DownloadStarter starter;

	private final View view;

	private final int fileSize;

	private final int taskId;

	private final BookItem book;

	DownloadProgressListener(DownloadStarter starter, View view, int fileSize,
			int taskId, BookItem book) {
		this.starter = starter;
		this.view = view;
		this.fileSize = fileSize;
		this.taskId = taskId;
		this.book = book;
	}

	@Override
	public void onProgress(int progress) {
		// 查看下载的进度
		Message message = new Message();
		message.what = 1;
		message.obj = view;
		message.getData().putInt("size", progress);
		// 整体需要下载的文件的大小
		message.getData().putInt("fileSize", fileSize);
		message.getData().putInt("task_id", taskId);
		message.getData().putString("bookId", book.getId());

		// 下载完成
		if (progress >= fileSize) {
			book.setDownloadFlag("1");
			starter.activity.tipStore.updateDownloadState(book.getId(), "1");

			starter.activity.downloadTasks.remove(CommonUtils.getUserAttribute(
					starter.activity, "projectId") + book.getId());

			Log.d("short", book.getFileUrl());
			// taskId serves here as a child index, and the cell is retagged with the book only
			// when that child exists.
			if (starter.activity.gridView != null
					&& starter.activity.gridView.getChildAt(taskId) != null) {
				starter.activity.gridView.getChildAt(taskId).setTag(book);
			}
			DownloadManager.getInstance(starter.activity).markCompleted(book.getFileUrl());
		}

		// Sent on every callback, including the final one, and only after the completion
		// bookkeeping above.
		starter.activity.handler.sendMessage(message);
	}
}
