/*
 * Acts as the adapter for the notification list over the shared CommonUtils.tempList. Each row is
 * a TwoPanelScrollView with the message content on one side and a delete button on the other. The
 * button is wired to DeleteClickListener and a tap on the content goes to RightItemClickListener.
 * Since getCount reads tempList directly, any change to that list needs notifyDataSetChanged.
 */
package com.lordator.xmlmha;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.view.TwoPanelScrollView;

class NotificationListActivity extends BaseAdapter {
	final NotificationActivity activity;

	NotificationListActivity(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return CommonUtils.tempList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers must look rows up in tempList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a fresh row whose listeners hold its
		// current position.
		View rightView = activity.inflater.inflate(R.layout.home_notification_tabhost_list_item, null);
		ImageView imageView = (ImageView)rightView.findViewById(R.id.home_notification_diandian);
		TextView tvContent = (TextView) rightView.findViewById(R.id.home_notification_tabhost_list_item_tv_content);
		TextView tvDate = (TextView) rightView.findViewById(R.id.home_notification_tabhost_list_item_tv_date);
		
		Button button = new Button(activity);
		button.setText("删除");
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(20);
		button.setBackgroundResource(R.drawable.delete_button_selector);


		TwoPanelScrollView view = new TwoPanelScrollView(activity);
		view.setLeftView(rightView);
		view.setRightView(button);
		
		NotificationMessage message = (NotificationMessage) CommonUtils.tempList.get(position);
		// A read flag of "0" shows the dot image; any other value hides it.
		if (((NotificationMessage) CommonUtils.tempList.get(position)).getRead().equals("0")) {
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.INVISIBLE);
		}

		tvContent.setText(message.getTitle());
		tvDate.setText(message.getDate());
		
		button.setOnClickListener(new DeleteClickListener(this, position, message));
		rightView.setOnClickListener(new RightItemClickListener(this, view, message));
		return view;
	}
}
