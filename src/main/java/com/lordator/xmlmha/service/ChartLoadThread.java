/*
 * Background thread that prepares a Looper, builds charts from the service's current chartParams,
 * then broadcasts line_chart_data_load_success once building returns.
 */
package com.lordator.xmlmha.service;

import android.content.Intent;
import android.os.Looper;

class ChartLoadThread extends Thread {

	private final ChartService chartService;

	ChartLoadThread(ChartService chartService) {
		this.chartService = chartService;
	}

	@Override
	public void run() {
		Looper.prepare();
		chartService.buildCharts(chartService.chartParams);
		chartService.sendBroadcast(new Intent("line_chart_data_load_success"));
	}
}
