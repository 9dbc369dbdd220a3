/*
 * A process-wide static holder for one string, which is null until setUserId is first called.
 */
package com.lordator.xmlmha.util;

/**
 * 项目XML最后一次同步的时间，进程内共用
 */
public class UserIdHolder {

	private static String userId;

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		UserIdHolder.userId = userId;
	}
}
