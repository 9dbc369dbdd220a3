/*
 * Holds one process-wide String in a static field, null until assigned.
 */
package com.lordator.xmlmha.util;

public class ProjectValueHolder {

	public static String value = null;
	
}
