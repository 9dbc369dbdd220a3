/*
 * A process-wide static holder for one string, which is null until setToken is first called.
 */
package com.lordator.xmlmha.util;

/**
 * 健康提示最后一次同步的时间，进程内共用
 */
public class TokenHolder {

	private static String token;

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		TokenHolder.token = token;
	}
}
