/*
 * Keeps one process-wide String key in a static field behind a getter and setter.
 */
package com.lordator.xmlmha.util;

public class UserValueHolder {
	private static String currentKey=null;

	public static String getCurrentKey() {
		return UserValueHolder.currentKey;
	}

	public static void setCurrentKey(String currentKey) {
		UserValueHolder.currentKey = currentKey;
	}
	
}
