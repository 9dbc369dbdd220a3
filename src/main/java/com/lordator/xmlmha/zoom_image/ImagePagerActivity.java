/*
 * A full-screen pager built in code. onCreate reads the URL array and the start index from the
 * intent. The inner adapter creates one ImageView per page, hands it to ImageLoader, and removes
 * it when the pager discards the page.
 */
package com.lordator.xmlmha.zoom_image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordator.xmlmha.util.ImageLoader;

/**
 * 全屏查看图片：左右翻页，每页一张图。图片地址在extra "image_urls"里，从"image_index"那张开始。
 */
public class ImagePagerActivity extends Activity {
	private String[] imageUrls;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getCount reads this array, so the intent must carry the image_urls extra.
		imageUrls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		imageLoader = new ImageLoader(this);

		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new ImagePagerAdapter());
		// This is called after setAdapter so the pager knows the page count; the pager keeps the
		// index within that count.
		pager.setCurrentItem(index);
		setContentView(pager);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The pager creates pages only as it needs them (the current page and its neighbours),
			// so only those images are requested.
			imageLoader.loadImage(imageUrls[position], imageView);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself, as returned by instantiateItem.
			return view == object;
		}
	}
}
