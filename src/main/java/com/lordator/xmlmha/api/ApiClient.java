/*
 * Builds the form parameters for a question post and sends them over HTTP, returning the raw
 * response text.
 */
package com.lordator.xmlmha.api;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 问答接口
 */
public class ApiClient {

	/**
	 * 向科室提交一条问题（QAType "1"为患者的提问），返回服务器的应答
	 */
	public static String postQuestion(String url, String departmentId, String userId, String content,
			String qaType, String projectId) {
		// Starts from the shared parameter list and appends five fields; these names are the
		// server's form keys and must keep their exact spelling.
		List params = ApiConfig.buildCommonParams();
		params.add(new BasicNameValuePair("departmentID", departmentId));
		params.add(new BasicNameValuePair("createUserID", userId));
		params.add(new BasicNameValuePair("Content", content));
		params.add(new BasicNameValuePair("QAType", qaType));
		params.add(new BasicNameValuePair("projectid", projectId));
		return HttpUtil.httpPost(url, params, HttpUtil.context);
	}
}
