package com.lordator.xmlmha.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 处理删除按钮
 * 
 */
class ImageDeleteListener implements View.OnClickListener {
	final ViewPagerAdapter viewPagerAdapter;

	ImageDeleteListener(ViewPagerAdapter viewpagerad) {
		viewPagerAdapter = viewpagerad;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The bitmap under the key at index imageList.size() - 1 is recycled and evicted
			// before the image list shrinks.
			if (viewPagerAdapter.bitmapCache.get(viewPagerAdapter.imageKeys[viewPagerAdapter.imageList
					.size() - 1]) != null) {
				((Bitmap) viewPagerAdapter.bitmapCache.get(viewPagerAdapter.imageKeys[viewPagerAdapter.imageList
						.size() - 1])).recycle();
				viewPagerAdapter.bitmapCache.remove(viewPagerAdapter.imageKeys[viewPagerAdapter.imageList
						.size() - 1]);
			}
		} catch (Exception e) {
		}
		viewPagerAdapter.removeCurrentImage();
		viewPagerAdapter.refreshImages();
	}
}
