// Stand-in for the push service's PushSettings (outside code that can't be had here): a plain switch.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	/**
	 * Empty here; Baidu's version switches the SDK's debug logging.
	 */
	public static void enableDebugMode(Context context, boolean debug) {
	}
}
