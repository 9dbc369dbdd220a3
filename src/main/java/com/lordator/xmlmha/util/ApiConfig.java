/*
 * Builds the parameters every request carries, either as a name/value list for form posts or
 * appended to a url as a query string.
 */
package com.lordator.xmlmha.util;

import com.lordator.xmlmha.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 每个接口都要带的公共参数：版本号vid、签名signature、设备类型devicetype，共三个。
 * 提交数据时调用方在其后追加自己的参数，所以公共参数之后的第一个参数下标为3。
 */
public class ApiConfig {

	/**
	 * 在地址后加上"?"和公共参数，调用方再以"&key=value"追加参数
	 */
	public static String appendCommonParams(String url) {
		// Separators go only between pairs, so the result ends on the last value and callers can
		// add "&key=value" directly.
		StringBuilder builder = new StringBuilder(url).append('?');
		List params = buildCommonParams();
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair pair = (BasicNameValuePair) params.get(i);
			if (i > 0) {
				builder.append('&');
			}
			builder.append(pair.getName()).append('=').append(pair.getValue());
		}
		return builder.toString();
	}

	/**
	 * 公共参数列表，调用方向其中追加参数
	 */
	public static List buildCommonParams() {
		// A new list on every call, so callers can append to it without affecting one another.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("vid", String.valueOf(BaseActivity.versionCode)));
		params.add(new BasicNameValuePair("signature", BaseActivity.signature));
		params.add(new BasicNameValuePair("devicetype", "android"));
		return params;
	}
}
