/*
 * Touch handler that drags a vertical marker line across a chart and shows the data under it in a
 * popup. A press shows the popup and places the line layout at the touch x. Each move shifts the
 * line by the finger's horizontal change and refreshes the data for the line's screen x. A
 * downward jump of more than 100 pixels hides the line, and lifting the finger dismisses the
 * popup. The static selectedTab records whether a drag is active.
 */
package com.lordator.xmlmha;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LineDragListener implements View.OnTouchListener {
    final CaseHistoryThreeInfoActivity activity;
    /**
     * Raw screen coordinates of the previous event, updated after each move so that movement is
     * measured step by step.
     */
    int downY;
    private final String date;
    int downX;
    private final RelativeLayout layout;
    /**
     * Bottom edge used whenever the line layout is laid out; its top is always 0.
     */
    private final int maxHeight;

    LineDragListener(CaseHistoryThreeInfoActivity activity, RelativeLayout layout, int maxHeight, String date) {
        this.activity = activity;
        this.layout = layout;
        this.maxHeight = maxHeight;
        this.date = date;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout popfather = null;
        TextView day = null;
        int action = event.getAction();
        // The view's tag holds the layout with the date text and the data area. On each event, the
        // date and every popup row are cleared before new values are shown, so each popup child
        // must be a TextView.
        View layout = (View) v.getTag();
        Log.i("TAG", "Touch:" + action);
        View line = this.layout.findViewById(R.id.image_view_line);
        View condition = layout.findViewById(R.id.line_data_layout);
        if (layout != null) {
            day = (TextView) layout.findViewById(R.id.text_date);
            day.setText("");
            popfather = activity.popupContent;
            int len = popfather.getChildCount();
            for (int i = 0; i < len; i++) {
                TextView cds = (TextView) popfather.getChildAt(i);
                cds.setText("");
            }
        }
        int[] location = new int[2];
        // The screen position is read before the line moves, so the data shown for a move matches
        // where the line stood before that step.
        line.getLocationOnScreen(location);// 在屏幕上的位置srceenX就是X方向的坐标
        switch (action) {
            case MotionEvent.ACTION_DOWN: //按下的时候触发
                activity.showPopWindow(condition);
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                this.layout.setVisibility(View.INVISIBLE);
                int l = (int) event.getX();
                int r = l + this.layout.getWidth();
                this.layout.layout(l, 0, r, maxHeight);
                Log.d("numberTab", "imageViewLine.getX()" + location[0]);
                // 显示对应时间的数据
                activity.showTouchData(location[0], day, popfather, date);
                Log.e("test", "down");
                break;
            case MotionEvent.ACTION_MOVE://移动
                Log.e("test", "move");
                // For example, a press at raw (300, 500) followed by a move to (320, 510) gives
                // moveX 20, so the line shifts 20 pixels right. A move to (320, 620) instead gives
                // moveY 120 and hides the line.
                int moveX = (int) event.getRawX() - downX;
                int moveY = (int) event.getRawY() - downY;
                CaseHistoryThreeInfoActivity.selectedTab = 0;
                if (moveY > 100) {
                    CaseHistoryThreeInfoActivity.selectedTab = -1;
                }
                if (CaseHistoryThreeInfoActivity.selectedTab == 0) {
                    this.layout.setVisibility(View.VISIBLE);
                    int left = this.layout.getLeft() + moveX;
                    int top = this.layout.getTop() + moveY;
                    int right = this.layout.getRight() + moveX;
                    int bottom = this.layout.getBottom() + moveY;
                    this.layout.layout(left, 0, right, maxHeight);
                    Log.d("numberTab", "imageViewLine.getX()" + location[0]);
                    activity.showTouchData(location[0], day, popfather, date);
                    Log.i("", "position\ufffd\ufffd" + left + ", " + top + ", " + right + ", " + bottom);
                } else {
                    this.layout.setVisibility(View.INVISIBLE);
                    int left = downX;
                    int top = 0;
                    int right = left + this.layout.getWidth();
                    int bottom = maxHeight;
                    this.layout.layout(left, top, right, bottom);
                    Log.d("numberTab", "imageViewLine.getX()" + location[0]);
                    this.layout.setVisibility(View.GONE);
                }
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP://当松开手时触发此事件
                activity.dismissPopup();
                CaseHistoryThreeInfoActivity.selectedTab = -1;
                Log.e("test", "up");
                this.layout.setVisibility(View.INVISIBLE);
                break;
        }
        // Consuming every event keeps the following move and up events coming to this listener.
        return true;
    }
}
