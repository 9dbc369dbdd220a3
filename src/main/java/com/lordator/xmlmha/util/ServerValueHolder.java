/*
 * Process-wide static String holder, null until a caller assigns it.
 */
package com.lordator.xmlmha.util;

public class ServerValueHolder {
	public static String value = null;
	
}
