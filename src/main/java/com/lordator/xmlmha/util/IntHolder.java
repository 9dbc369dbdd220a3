/*
 * One process-wide static int, shared by every user of this class.
 */
package com.lordator.xmlmha.util;

public class IntHolder
{
	public static int value;
}
