/*
 * Opens the image pager for one tapped chart image. It passes a one-element URL array taken from
 * the clicked view's tag, starting at index 0, and then calls CommonUtils.skipActivity on the
 * adapter's activity.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.view.View;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.zoom_image.ImagePagerActivity;

class ChartImageClickListener implements View.OnClickListener{
	final ChartDataListAdapter adapter;
	ChartImageClickListener(ChartDataListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		String imageUrl = null;
		// Without a tag, the array holds a single null URL.
		if (v.getTag() != null) {
			imageUrl = (String) v.getTag();
		}

		String[] imgUrls = new String[1];
		imgUrls[0] = imageUrl;

		Intent zoomDataIntent = new Intent();
		zoomDataIntent.putExtra("image_urls", imgUrls);
		zoomDataIntent.putExtra("image_index", 0);
		zoomDataIntent.putExtra("image", 0);
		zoomDataIntent.setClass(adapter.context, ImagePagerActivity.class);
		adapter.context.startActivity(zoomDataIntent);
		CommonUtils.skipActivity(adapter.activity);
	}
}
