/*
 * Supplies list rows for a case-history screen. Each row is a single text view that shows the
 * item's name, with a top drawable chosen from the item's image field. Rows are recycled through a
 * CaseHistoryHolder kept in the view's tag, so each row view is inflated and looked up only once.
 * Image values starting with "http" are loaded asynchronously by CaseHistoryImageLoadTask. Two
 * fixed text labels map to bundled drawables through the activity's setTopDrawable.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.xmlmha.model.CaseHistory;

import java.util.List;

public class CaseHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Holds the item most recently bound by getView. The name set at the end of getView is read
	 * from this field, not from a local variable.
	 */
	private CaseHistory currentItem;

	/**
	 * Raw list whose elements getView casts to CaseHistory.
	 */
	private List items;

	private Context context;

	public CaseHistoryAdapter(CaseHistoryActivity activity, List items, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaseHistoryHolder mHolder = null;

		// A new view gets its holder built and stored as the tag. A recycled view reuses the
		// holder already in its tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.home_case_historyitem, null);
			TextView textView = (TextView) convertView
					.findViewById(R.id.home_case_history_item_tv);
			mHolder = new CaseHistoryHolder(activity, textView);
			textView.setVisibility(View.VISIBLE);
			convertView.setTag(mHolder);

		} else {
			mHolder = (CaseHistoryHolder) convertView.getTag();
		}

		if (items.get(position) != null) {
			currentItem = (CaseHistory) items.get(position);
			String imageSrc = currentItem.getImageUrl().trim();
			// An empty image value gets the default drawable as a square of the configured pixel
			// size. setCompoundDrawables draws using the drawable's bounds, so setBounds must come
			// first.
			if (imageSrc == null || imageSrc.equals("")) {
				int drawableSize = activity.getResources().
						getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
				Drawable drawable = context.getResources().
						getDrawable(R.drawable.home_case_history_rg_rb_bg);
				drawable.setBounds(0, 0, drawableSize, drawableSize);
				mHolder.textView.setCompoundDrawables(null, drawable, null, null);
			} else {
				// Values that begin with "http" are treated as remote image sources and loaded
				// into this row's text view in the background.
				if (imageSrc.substring(0, 4).equals("http")) { // 带前缀的，就是图片的src
					new CaseHistoryImageLoadTask(activity, mHolder.textView).execute(imageSrc);
				} else if (imageSrc.equals("随访提醒")) { // 不带http前缀的，就为文字生成的图片
					Drawable drawable = context.getResources().
							getDrawable(R.drawable.home_case_history_rg_rb4_bg);
					activity.setTopDrawable(mHolder.textView, drawable);
				} else if (imageSrc.equals("用药提醒")) {
					Drawable drawable = context.getResources().
							getDrawable(R.drawable.home_case_history_rg_rb5_bg);
					activity.setTopDrawable(mHolder.textView, drawable);
				}
			}

		}
		mHolder.textView.setText(currentItem.getName());
		return convertView;
	}

	/**
	 * Supplies resources, the image task's host, and setTopDrawable.
	 */
	final CaseHistoryActivity activity;
}
