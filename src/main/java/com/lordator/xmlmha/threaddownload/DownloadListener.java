package com.lordator.xmlmha.threaddownload;

/**
 * 下载进度的监听
 */
public interface DownloadListener {
	/**
	 * @param downloadedBytes 已下载的总字节数
	 */
	void onProgress(int downloadedBytes);
}
