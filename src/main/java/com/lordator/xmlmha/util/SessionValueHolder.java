/*
 * Process-wide static state: a String reached through a getter and setter, and a shared raw list.
 * Neither is synchronized.
 */
package com.lordator.xmlmha.util;

import java.util.ArrayList;
import java.util.List;

public class SessionValueHolder {
	private static String currentValue=null;
	
	public static List items = new ArrayList();

	public static String getCurrentValue() {
		return SessionValueHolder.currentValue;
	}

	public static void setCurrentValue(String currentValue) {
		SessionValueHolder.currentValue = currentValue;
	}
	
}
