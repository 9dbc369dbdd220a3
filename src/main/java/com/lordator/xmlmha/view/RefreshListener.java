/*
 * Callback that PullListView invokes once a pull is released past its threshold.
 */
package com.lordator.xmlmha.view;

public interface RefreshListener {
	public void onRefresh();
}
