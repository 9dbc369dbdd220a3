package com.lordator.xmlmha.util;

/**
 * CloseDialogWatcher的回调
 */
public interface CloseDialogListener {

	/**
	 * 按了HOME键
	 */
	void onSystemDialogOpened();

	/**
	 * 长按HOME键（最近任务）
	 */
	void onSystemDialogClosed();
}
