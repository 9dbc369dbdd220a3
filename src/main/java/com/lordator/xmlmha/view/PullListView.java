/*
 * A ListView with a pull-to-refresh header. Moves made while the header row is at the top drive a
 * four-state machine that slides a hidden header down, and releasing far enough calls the
 * RefreshListener. onScroll keeps atTop current, and onTouchEvent changes the state and the header
 * padding. updateHeaderState applies each state's padding and spinner visibility. The caller must
 * call refreshComplete after its refresh to hide the header again.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.adapter.QuestionListAdapter;

public class PullListView extends ListView implements AbsListView.OnScrollListener {

	// 下拉距离与头部位移的比例
	private static final int SPEED = 3;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private LinearLayout headerView;
	private ProgressBar progressBar;
	private boolean refreshing;

	private LayoutInflater inflater;
	/**
	 * Measured natural height of the header. Hiding the header uses a top padding of minus this
	 * value.
	 */
	private int headerHeight;
	private int state;
	private int startY;
	private boolean touchDown;
	private RefreshListener refreshListener;
	private boolean atTop;

	private static final int PULLING_DOWN = 0; // 松开刷新
	private static final int PULLING_UP = 1; // 下拉刷新
	private static final int UPDATING = 2; // 正在刷新
	private static final int DONE = 3; // 刷新完毕

	public PullListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.lvHeaderProgressBar);
		// The header is not attached yet, so it is measured by hand to learn its height before it
		// is hidden.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to the header's height pushes it fully above the list.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// Added as a non-selectable header with no data, so it does not take clicks as a row.
		addHeaderView(headerView, null, false);
		headerView.setBackgroundColor(Color.WHITE);
		setOnScrollListener(this);

		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = DONE;
		atTop = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the header itself, so atTop holds while the header row is the first
		// visible item, even when it is only partly shown.
		if (firstVisibleItem == 0) {
			atTop = true;
		} else {
			atTop = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Away from the top, only the end of a gesture is tracked: touchDown is cleared so the
		// next pull records a fresh start.
		if (!atTop && ev.getAction() == MotionEvent.ACTION_UP) {
			touchDown = false;
		}
		if (atTop) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// startY is kept from the first down of a gesture. A move sets it instead when no
				// down was seen at the top.
				if (!touchDown) {
					touchDown = true;
					startY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				
				// The release decides the outcome. A pull short of the threshold collapses the
				// header, while one past it shows the spinner and asks the listener to refresh.
				// Nothing changes while a refresh is already running.
				if (state != UPDATING && state != 4) {
					if (state == PULLING_UP) {
						state = DONE;
						updateHeaderState();
					}
					if (state == PULLING_DOWN) {
						state = UPDATING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				touchDown = false;
				refreshing = false;
				
				break;
			case MotionEvent.ACTION_MOVE:
				
					int y = (int) ev.getY();
					if (!touchDown) {
						touchDown = true;
						startY = y;
					}

					if (state != UPDATING && touchDown && state != 4) {

					// These checks run in sequence and can chain within one move, so a state set
					// here is acted on by the blocks below it.
					if (state == PULLING_DOWN) {
						setSelection(0);
						// The drag is divided by SPEED using integer division. With headerHeight
						// 60, a 90 px drag gives 30, which is below 60, so the header stays in
						// PULLING_UP. A 180 px drag gives 60, which moves it to PULLING_DOWN.
						if ((y - startY) / SPEED < headerHeight && y - startY > 0) {
							state = PULLING_UP;
							updateHeaderState();
						} else if (y - startY <= 0) {
							// 直接拖动ListView，不启动下拉刷新
							state = DONE;
							updateHeaderState();
						}
					}
					if (state == PULLING_UP) {
						setSelection(0);
						if ((y - startY) / SPEED >= headerHeight) {
							state = PULLING_DOWN;
							refreshing = true;
							updateHeaderState();
						} else if (y - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}

					// From DONE, any downward drag starts a pull. The threshold is checked again
					// on the next move.
					if (state == DONE) {
						if (y - startY > 0) {
							state = PULLING_UP;
							updateHeaderState();
						}
					}

					// The header's top padding follows the drag. With headerHeight 60 and a 90 px
					// drag, -60 + 30 = -30, so half the header shows.
					if (state == PULLING_UP) {
						headerView.setPadding(0, (-1 * headerHeight)
								+ (y - startY) / SPEED, 0, 0);
					}

					// Past the threshold the padding turns positive, pushing the header down
					// further than its own height.
					if (state == PULLING_DOWN) {
						headerView.setPadding(0, (y - startY) / SPEED
								- headerHeight, 0, 0);
					}
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderState() {
		switch (state) {
		case PULLING_DOWN:
			progressBar.setVisibility(View.GONE);
			break;
		case PULLING_UP:
			progressBar.setVisibility(View.GONE);
			if (refreshing) {
				refreshing = false;
			}
			break;
		case UPDATING:
			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 测量headerView的宽高
	 */
	private void measureView(View v) {
		// When the view has no params, it is measured as full width with wrapped height.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height;
		int tempHeight = params.height;
		// A fixed positive height is measured exactly. Otherwise UNSPECIFIED lets the header take
		// its natural height.
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}

	public void setonRefreshListener(RefreshListener listener) {
		refreshListener = listener;
		// Setting a listener also marks the list as at the top, which enables pulls before any
		// onScroll call.
		atTop = true;
	}

	public void refreshComplete() {
		// Must be called after each refresh. The state stays UPDATING until then, and pulls are
		// ignored in the meantime.
		state = DONE;
		updateHeaderState();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void setAdapter(QuestionListAdapter adapter) {
		super.setAdapter(adapter);
	}

}
