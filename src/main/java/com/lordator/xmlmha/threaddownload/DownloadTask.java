/*
 * Splits one file into equal ranges, one per thread, and downloads them in parallel into a
 * preallocated file, recording each thread's byte count so that a later task for the same url
 * resumes where it stopped. getFileSize must be called first: it sets the size, the target file
 * and the range length, and loads saved progress. download then blocks while polling the threads,
 * and pause only sets a flag that the threads check between reads.
 */
package com.lordator.xmlmha.threaddownload;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lordator.xmlmha.model.BookItem;
import com.lordator.xmlmha.util.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 多线程断点下载一本健康提示的PDF：文件按线程数分段，各线程用Range请求下载自己那段，
 * 每段已下载的长度存在DownloadManager里，暂停后新建的任务从那里接着下载。
 * 文件保存为 saveDir/书名.pdf。
 */
public class DownloadTask {
	private static final String TAG = "DownloadTask";

	private final String downloadUrl;
	private final File saveDir;
	private final BookItem book;
	private final DownloadManager downloadManager;
	private final DownloadThread[] threads;

	private File saveFile;
	private int fileSize = -1;
	/** 每个线程负责的长度 */
	private int block;
	private int downloadSize = 0;
	/** <线程id, 该线程已下载的长度> */
	private final Map<Integer, Integer> progress = new HashMap<Integer, Integer>();

	private volatile boolean paused = false;
	private volatile boolean downloading = false;

	public DownloadTask(Context context, String downloadUrl, File saveDir, int threadCount, BookItem book,
			View view) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.book = book;
		this.threads = new DownloadThread[threadCount];
		downloadManager = DownloadManager.getInstance(context);
	}

	String getUrl() {
		return downloadUrl;
	}

	/**
	 * 取得文件大小，并读出上次保存的各线程进度
	 * 
	 * @return 文件大小，失败时返回-1
	 */
	public int getFileSize() {
		try {
			HttpURLConnection conn = HttpUtil.openConnection(downloadUrl);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = conn.getContentLength();
			}
			conn.disconnect();
		} catch (Exception e) {
			Log.d(TAG, "getFileSize " + e.getMessage());
		}
		if (fileSize <= 0) {
			return -1;
		}
		saveFile = new File(saveDir, book.getTitle() + ".pdf");
		// Ceiling division so the ranges cover the whole file: 10 bytes over 3 threads gives block
		// 4, and ranges 0-3, 4-7 and 8-9.
		block = (fileSize + threads.length - 1) / threads.length;
		Map<Integer, Integer> saved = downloadManager.getTaskProgress(downloadUrl);
		// Saved rows are used only when their count equals the thread count; rows written for a
		// different thread count are ignored and the download starts over.
		if (saved.size() == threads.length) {
			progress.putAll(saved);
			for (Integer length : saved.values()) {
				downloadSize += length.intValue();
			}
		}
		return fileSize;
	}

	/**
	 * 开始下载，直到下载完、暂停或出错才返回；期间约每秒把已下载的总字节数告诉监听者
	 */
	public void download(DownloadListener listener) throws Exception {
		downloading = true;
		paused = false;
		downloadManager.register(this);
		try {
			saveDir.mkdirs();
			RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
			// Preallocating the full length lets every thread seek straight to its own offset and
			// write in any order.
			file.setLength(fileSize);
			file.close();
			if (progress.size() != threads.length) {
				progress.clear();
				for (int i = 0; i < threads.length; i++) {
					progress.put(i + 1, 0);
				}
				downloadSize = 0;
				downloadManager.save(downloadUrl, progress);
			}
			for (int i = 0; i < threads.length; i++) {
				threads[i] = new DownloadThread(i + 1, progress.get(i + 1).intValue());
				threads[i].start();
			}
			boolean finished = false;
			while (!finished) {
				// Polls about once a second; a callback is skipped once the total reaches the file
				// size, which leaves the last report to the call after the loop.
				Thread.sleep(900);
				finished = true;
				for (DownloadThread thread : threads) {
					if (thread.isAlive()) {
						finished = false;
					}
				}
				if (!finished && getDownloadSize() < fileSize) {
					listener.onProgress(getDownloadSize());
				}
			}
			for (DownloadThread thread : threads) {
				// A pause ends the threads without setting failed, so a paused download returns
				// normally after reporting its partial total; only a thread that threw makes the
				// whole call throw.
				if (thread.failed) {
					throw new Exception("下载失败");
				}
			}
			listener.onProgress(getDownloadSize());
		} finally {
			downloading = false;
		}
	}

	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * 暂停：各线程停止下载，已下载的长度留在记录里
	 */
	public void pause() {
		paused = true;
	}

	private synchronized int getDownloadSize() {
		return downloadSize;
	}

	private synchronized void append(int size) {
		downloadSize += size;
	}

	/**
	 * 下载第threadId段（从1开始）的线程
	 */
	private class DownloadThread extends Thread {
		private final int threadId;
		private int downLength;
		boolean failed = false;

		DownloadThread(int threadId, int downLength) {
			this.threadId = threadId;
			this.downLength = downLength;
		}

		@Override
		public void run() {
			// Resumes inside its own range: with block 4 and 2 bytes saved, thread 2 starts at 6
			// and ends at 7, and the inclusive end matches the Range header.
			int startPos = block * (threadId - 1) + downLength;
			int endPos = Math.min(block * threadId, fileSize) - 1;
			// Nothing is left in this range, either because it is finished or because a short file
			// leaves later threads empty, e.g. a 1-byte file over 3 threads.
			if (startPos > endPos) {
				return;
			}
			try {
				HttpURLConnection conn = HttpUtil.openConnection(downloadUrl);
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				InputStream in = conn.getInputStream();
				RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
				file.seek(startPos);
				byte[] buffer = new byte[8192];
				int len;
				while (!paused && (len = in.read(buffer)) != -1) {
					file.write(buffer, 0, len);
					downLength += len;
					// Records the new length after each buffer of up to 8192 bytes, so a later
					// task resumes from the last chunk written.
					downloadManager.update(downloadUrl, threadId, downLength);
					append(len);
				}
				file.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				failed = true;
				Log.d(TAG, "thread " + threadId + " " + e.getMessage());
			}
		}
	}
}
