/*
 * Feeds a chat-style list of OpinionData feedback messages. Type 2 entries render as left bubbles
 * and type 1 entries as right bubbles, each limited to two thirds of the given width. A right
 * bubble whose submit status is "false" shows a retry icon. Clicking that icon fills this
 * adapter's params and pendingPosition through ResendClickListener. SubmitOpinionTask then posts
 * to url and, on success, removes that position from submittedMap.
 */
package com.lordator.xmlmha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.OpinionData;

import java.util.List;
import java.util.Map;

public class FeedbackAdapter extends BaseAdapter {
    Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * Width in pixels passed in by the caller. Bubbles get 2 * width / 3, so a width of 720 caps
     * the text at 480.
     */
    private int width;
    String url = "http://service.example/Opinion/AddOpinion/";
    // 保存每次发送消息的参数
    List params;
    /**
     * Shared with SubmitOpinionTask, which removes the boxed position key after a successful
     * resend.
     */
    Map submittedMap;
    /**
     * Position of the row whose resend is in progress, read from the retry icon's tag.
     */
    int pendingPosition;

    public FeedbackAdapter(Context context, List items, int width, Map map) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.width = width;
        this.submittedMap = map;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        OpinionData item = (OpinionData) items.get(position);
        String chatType = item.getOpinionType();
        String submitStatus = item.getSubmitStatus();
        View view = null;
        ImageView icon = null;

        // convertView is not reused, so each call inflates a fresh layout matching the message's
        // type.
        if (chatType.equals("2")) {
            view = inflater.inflate(R.layout.user_verification_feedback_item_left,
                    null);
            TextView text = (TextView) view
                    .findViewById(R.id.user_verification_feedback_item_left_tv);
            text.setMaxWidth(2 * width / 3);
            text.setText(item.getMessage());
        } else if (chatType.equals("1")) {
            view = inflater.inflate(
                    R.layout.user_verification_feedback_item_right, null);
            TextView text = (TextView) view
                    .findViewById(R.id.user_verification_feedback_item_right_tv);
            text.setMaxWidth(2 * width / 3);
            text.setText(item.getMessage());
            icon = (ImageView) view
                    .findViewById(R.id.user_verification_feedback_item_right_iv);
            if (submitStatus != null
                    && submitStatus != ""
                    && submitStatus.equals("false")) {
                icon.setVisibility(View.VISIBLE);
                // The position tag lets ResendClickListener record which row it is resending.
                icon.setTag(position) ;
                icon.setOnClickListener(new ResendClickListener(this, item, icon));
            }else{
                icon.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
