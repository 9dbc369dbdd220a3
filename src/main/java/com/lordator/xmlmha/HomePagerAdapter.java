/*
 * Pager adapter over the home activity's pageItems list, whose entries are themselves the page
 * views, so isViewFromObject compares by identity. instantiateItem loads a thumbnail into the
 * page's child with id 11 through activity.loadThumbnail, then attaches the page. destroyItem
 * detaches the page and whitens its background.
 */
package com.lordator.xmlmha;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class HomePagerAdapter extends PagerAdapter{

	final HomeActivity activity;
	
	HomePagerAdapter(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public int getCount() {
		return  activity.pageItems.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// The bound check skips positions past the end of pageItems, which can happen after
			// HomeMessageHandler has cleared the list while pages are still attached.
			if (position < activity.pageItems.size()) {
				((ViewPager) container).removeView((View) activity.pageItems.get(position));
				((View) activity.pageItems.get(position)).setBackgroundColor(Color.WHITE);
			}
		} catch (Exception e) {
			Log.d("error", "HomeActivity.this----destroyItem" + e.getMessage());
		}
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

	}

	public Object instantiateItem(ViewGroup container, int position) {
		try {

			ImageView imgView = (ImageView) ((View) activity.pageItems.get(position))
					.findViewById(11);

			activity.loadThumbnail(imgView, position);
			( (ViewPager) container).addView((View) activity.pageItems.get(position));
		} catch (Exception e) {
			Log.d("error", "HomeActivity.this---instantiateItem"
					+ e.getMessage());
		}
		// This is returned even if the try block failed, so the pager still tracks the page. An
		// out-of-range position throws here rather than being caught.
		return  activity.pageItems.get(position);

	}

}
