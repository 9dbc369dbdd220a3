/*
 * Callback fired after PhotoPicker adds an image to its list.
 */
package com.lordator.xmlmha.util;

/***
 * 视图改变事件监听器
 */
public interface ImageListChangeListener {

	void onImageListChanged();

}
