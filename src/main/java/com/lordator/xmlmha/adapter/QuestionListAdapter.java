/*
 * Builds rows for a question-and-answer conversation from QaMessage items. Type 1 uses the
 * right-hand layout with a mark indicator; type 2 uses the left-hand layout with the receiver's
 * name. Both sides show an avatar from BitmapCache when it is already cached. Otherwise they start
 * a load, and RightAvatarCallback or LeftAvatarCallback sets the image later. Each row then gets
 * the message content and creation date.
 */
package com.lordator.xmlmha.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.QaMessage;
import com.lordator.xmlmha.util.BitmapCache;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;

    public QuestionListAdapter(Context context, List items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new layout, so a late avatar callback writes only to the ImageView of
     * the row it was created for.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        QaMessage item = (QaMessage) items.get(position);
        String chatType = item.getQaType();
        View view = null;
        TextView text = null;
        ImageView leftImageRead = null;
        TextView time = null;
        TextView leftHeadPortrait = null;
        ImageView leftHeadImage = null;
        ImageView rightHeadImage = null;

        if (chatType.equals("1")) {
            view = inflater.inflate(R.layout.home_questions_list_right, null);
            text = (TextView) view
                    .findViewById(R.id.home_questions_list_item_right);
            leftImageRead = (ImageView) view.findViewById(R.id.excalmatory_mark);
            // INVISIBLE rather than GONE keeps the mark's space, so unmarked rows lay out the same
            // as marked ones.
            if (item.isMarked()) {
                leftImageRead.setVisibility(View.VISIBLE);
            } else {
                leftImageRead.setVisibility(View.INVISIBLE);
            }
            time = (TextView) view.findViewById(R.id.home_questions_list_time02);
            rightHeadImage = (ImageView) view
                    .findViewById(R.id.image_bg_right);
            String strHeadPortrait = item.getAvatarUrl();
            // String.valueOf logs a missing URL as the text "null" rather than failing.
            Log.e("每张自己的头像",
                    new StringBuilder(String.valueOf(strHeadPortrait)).toString());
            // Only the right side checks for a missing URL. In that case it falls back to the
            // head_portrait_right drawable as the background.
            if (item.getAvatarUrl() != null) {
                Bitmap bitmap = BitmapCache.getBitmap(strHeadPortrait);
                if (bitmap != null) {
                    rightHeadImage.setImageBitmap(bitmap);
                } else {
                    // On a cache miss the load runs asynchronously, and the row shows no avatar
                    // bitmap until RightAvatarCallback receives it.
                    BitmapCache.loadBitmap(strHeadPortrait,
                            new RightAvatarCallback(
                                    this, rightHeadImage));
                }
            } else {
                rightHeadImage.setBackgroundResource(R.drawable.head_portrait_right);
            }
        } else if (chatType.equals("2")) {
            view = inflater.inflate(R.layout.home_questions_list_left, null);
            text = (TextView) view
                    .findViewById(R.id.home_questions_list_item_left);
            time = (TextView) view.findViewById(R.id.home_questions_list_time);
            leftHeadPortrait = (TextView) view
                    .findViewById(R.id.home_head_portrait_left);
            // A leading space is added before the receiver's name; a null name leaves the layout's
            // default text.
            if (item != null && item.getReceiveName() != null) {
                leftHeadPortrait.setText(" " + item.getReceiveName());
            }
            leftHeadImage = (ImageView) view.findViewById(R.id.imag_bg_left);
            String strHeadPortrait = item.getAvatarUrl();
            Log.e("每张管理员的头像的头像",
                    new StringBuilder(String.valueOf(strHeadPortrait)).toString());
            // Same cache-then-load sequence as the right side, with LeftAvatarCallback receiving
            // the loaded bitmap.
            Bitmap bitmap = BitmapCache.getBitmap(strHeadPortrait);
            if (bitmap != null) {
                leftHeadImage.setImageBitmap(bitmap);
            } else {
                BitmapCache
                        .loadBitmap(strHeadPortrait,
                                new LeftAvatarCallback(
                                        this, leftHeadImage));
            }
        }
        // text and time were assigned in whichever branch matched the message type.
        text.setText(item.getContent());
        time.setText(item.getCreateDate());
        return view;
    }

}
