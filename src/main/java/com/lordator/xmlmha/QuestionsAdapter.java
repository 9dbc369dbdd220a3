/*
 * Supplies chat rows for the question list, choosing a layout from each QaMessage's type. Type "1"
 * builds a right-hand user row with a warning mark, and type "2" builds a left-hand administrator
 * row with a name. An avatar comes straight from BitmapCache when cached; otherwise an
 * asynchronous load's callback fills the row's ImageView later. SubmitQuestionTask sets each
 * message's failed flag, which decides whether the mark shows.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.util.BitmapCache;

import java.util.List;

/**
 * @ClassName: QuestionsAdapter
 * @Description:(健康问答Adapter)
 * 
 */
public class QuestionsAdapter extends BaseAdapter {

	final QuestionsActivity activity;
	/**
	 * Holds the list passed to the constructor, not a copy, so getCount and getView always read
	 * the caller's current entries.
	 */
	private List questions;
	private LayoutInflater inflater;

	public QuestionsAdapter(QuestionsActivity activity, Context context,
			List data) {
		this.activity = activity;
		this.questions = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * @Description (获取列表的View)
	 * @Title: getView
	 * @param @param position 当前消息位置
	 * @param @param convertView 返回值视图
	 * @param @param parent 父视图
	 * @param @return
	 * @return View
	 * @throws
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused; each call inflates a fresh row, so an avatar callback
		// started for one row never writes into another row's view.
		View v = null;
		String type;

		TextView tvTime = null;
		TextView tvContent = null;
		TextView tvName = null;

		// 获取消息对象
		QaMessage message = (QaMessage) questions.get(position);

		type = message.getQaType();

		if (type.equals("1")) {// 如果是1 表明该信息是属于用户的

			v = inflater.inflate(R.layout.home_questions_list_right, null);

			tvContent = (TextView) v
					.findViewById(R.id.home_questions_list_item_right);

			ImageView exc = ((ImageView) v.findViewById(R.id.excalmatory_mark));
			// 根据发送失败标记是否显示感叹号
			if (message.failed) {
				exc.setVisibility(View.VISIBLE);
			} else {
				exc.setVisibility(View.INVISIBLE);
			}
			// Stores this exact message as the tag so QuestionMarkClickListener can resubmit it.
			exc.setTag(message);

			exc.setOnClickListener(new QuestionMarkClickListener(this));

			tvTime = (TextView) v.findViewById(R.id.home_questions_list_time02);
			ImageView imgView = (ImageView) v.findViewById(R.id.image_bg_right);
			String avatarUrl = message.getAvatarUrl();
			Log.e("每张自己的头像", avatarUrl + "");
			// A user row with no avatar URL falls back to a default background; administrator rows
			// below skip this check and always query the cache.
			if (message.getAvatarUrl() != null) {
				Bitmap bitmap = BitmapCache.getBitmap(avatarUrl);
				if (bitmap != null) {
					imgView.setImageBitmap(bitmap);
				} else {
					BitmapCache.loadBitmap(avatarUrl, new RightAvatarCallback(
							this, imgView)); // 异步加载
				}
			} else {
				imgView.setBackgroundResource(R.drawable.head_portrait_right); // 图片默认背景
			}

		} else if (type.equals("2")) {// 如果是2 表明该条信息是属于管理员

			v = inflater.inflate(R.layout.home_questions_list_left, null);

			tvContent = (TextView) v
					.findViewById(R.id.home_questions_list_item_left);

			tvTime = (TextView) v.findViewById(R.id.home_questions_list_time);
			tvName = (TextView) v
					.findViewById(R.id.home_head_portrait_left);
			if (null != message && null != message.getReceiveName()) {
				tvName.setText(" " + message.getReceiveName());
			}
			ImageView imgView = (ImageView) v.findViewById(R.id.imag_bg_left);
			String avatarUrl = message.getAvatarUrl();
			Log.e("每张管理员的头像的头像", avatarUrl + "");
			Bitmap bitmap = BitmapCache.getBitmap(avatarUrl);

			if (bitmap != null) {
				imgView.setImageBitmap(bitmap);
			} else {
				BitmapCache.loadBitmap(avatarUrl, new LeftAvatarCallback(this,
						imgView)); // 异步加载
			}
		}

		String content = message.getContent();
		// 判断填写的文字中是否有方括号，有，则把括号中的内容变成灰色字体

		if (content.indexOf("[") != -1) {
			tvContent.setText(Html.fromHtml(content.substring(0,
					content.indexOf("["))
					+ "<font color = '#808080'>"
					+ content.substring(content.indexOf("["))
					+ "</font>"));
		} else {
			tvContent.setText(content);
		}

		tvTime.setText(message.getCreateDate());

		return v;
	}

}
