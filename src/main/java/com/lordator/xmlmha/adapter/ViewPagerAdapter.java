/*
 * Pager adapter for up to four pages. Each page gets a background decoded from one of four
 * drawables and kept in an LruCache keyed by resource id. When a page leaves, its bitmap is
 * recycled and evicted. The last page's button gets an ImageDeleteListener, and goToLogin and
 * markFirstRunDone are package-visible helpers for leaving the pager and clearing the first-run
 * flag.
 */
package com.lordator.xmlmha.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.view.View;
import android.widget.Button;

import com.lordator.xmlmha.LoginActivity;
import com.lordator.xmlmha.R;

import java.util.List;

@SuppressLint("NewApi")
public class ViewPagerAdapter extends PagerAdapter {
	List views;
	private Activity activity;

	LruCache bitmapCache;
	Bitmap lastBitmap;
	/**
	 * Indexed by page position, so views must not hold more than four pages.
	 */
	int[] bgResIds = new int[] { R.drawable.main_zerobg, R.drawable.main_onebg,
			R.drawable.main_twobg, R.drawable.main_threebg };

	public ViewPagerAdapter(List views, Activity act) {
		this.views = views;

		this.activity = act;

		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// One eighth of the memory class converted from megabytes; a class of 64 gives 8388608.
		int maxCacheSize = am.getMemoryClass() * 1024 * 1024 / 8;
		bitmapCache = new LruCache<Integer, Bitmap>(maxCacheSize);
	}

	public void destroyItem(View container, int position, Object object) {
		// A cached bitmap is recycled before removal, so a later instantiateItem for this page
		// decodes it again.
		if (bitmapCache.get(bgResIds[position]) != null) {
			((Bitmap) bitmapCache.get(bgResIds[position])).recycle();
			bitmapCache.remove(bgResIds[position]);		
		}
		((ViewPager) container).removeView((View) views.get(position));
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		return views != null ? views.size() : 0;
	}

	public Object instantiateItem(View collection, int position) {
		if (bitmapCache.get(bgResIds[position]) != null) {
			((View) views.get(position))
					.setBackgroundDrawable(new BitmapDrawable(
							(Bitmap) bitmapCache.get(bgResIds[position])));
		} else {
			lastBitmap = BitmapFactory.decodeResource(activity.getResources(), bgResIds[position]);
			((View) views.get(position)).setBackgroundDrawable(new BitmapDrawable(lastBitmap));
			bitmapCache.put(bgResIds[position], lastBitmap);
		}

		((ViewPager) collection).addView((View) views.get(position), 0);

		if (position == views.size() - 1) {
			Button btn3 = (Button) ((View) views.get(position))
					.findViewById(R.id.main_three_btn);

			btn3.setOnClickListener(new ImageDeleteListener(this));

		}

		return views.get(position);

	}

	final void goToLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final void markFirstRunDone() {
		SharedPreferences sp = activity.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("isFirstIn", false);
		// commit writes synchronously, storing isFirstIn as false in the login preferences.
		e.commit();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {
	}
}
