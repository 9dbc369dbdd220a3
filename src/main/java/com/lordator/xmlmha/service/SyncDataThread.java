/*
 * Runs the service's addDataToServer upload on a separate background thread.
 */
package com.lordator.xmlmha.service;

import android.os.Looper;

class SyncDataThread extends Thread {

	private final SynServiceDataToServer myService;

	SyncDataThread(SynServiceDataToServer myService2) {
		this.myService = myService2;
	}

	@Override
	public void run() {
		// Attaches a Looper to this thread, which Android APIs such as Handler require there.
		Looper.prepare();
		myService.addDataToServer();
	}
}
