package com.lordator.xmlmha.util;

/***
 * 条目该删除后的响应事件
 */
public interface ItemRemovedListener {

	/**
	 * Receives the delete_file_name tag of the removed item.
	 */
	void onItemRemoved(String path);

}
