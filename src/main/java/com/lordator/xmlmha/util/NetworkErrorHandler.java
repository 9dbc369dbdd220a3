/*
 * Handler that reports HTTP failures on its Looper's thread. Codes 100, 1 and 500 each show a
 * toast once and dismiss the dialog of HttpUtil.context.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.R;

/**
 * HTTP请求异常Handler
 *
 */
class NetworkErrorHandler extends Handler
{
	NetworkErrorHandler(Looper looper)
	{
		super(looper);
	}

	@Override
    public void handleMessage(Message msg)
    {
    	super.handleMessage(msg);
    	// Set for every message, including codes not handled below.
    	BaseActivity.httpResponded = true;
    	switch (msg.what)
    	{
    		case 100:// http请求未知主机异常
    			// The first error clears canShowHttpError, so later errors show no toast until the
    			// flag is set true again. The dialog is dismissed either way.
    			if (BaseActivity.canShowHttpError)
    			{
    				BaseActivity.canShowHttpError = false;
    				CommonUtils.showToastResId(HttpUtil.context, R.string.http_unknow_host);
    			}
    			CommonUtils.dismissDialog(HttpUtil.context);
    			break;
    		case 1:// 超时
    			if (BaseActivity.canShowHttpError)
    			{
    				BaseActivity.canShowHttpError = false;
    				CommonUtils.showToastResId(HttpUtil.context, R.string.http_timeout);
    			}
    			CommonUtils.dismissDialog(HttpUtil.context);
    			break;
    		case 500:// 服务器错误或者服务器未响应
    			if (BaseActivity.canShowHttpError)
    			{
    				BaseActivity.canShowHttpError = false;
    				CommonUtils.showToastResId(HttpUtil.context, R.string.http_500);
    			}
    			CommonUtils.dismissDialog(HttpUtil.context);
    			break;
    	}
    }
}
