/*
 * Lays out a header above a ListView and drags the header down, by changing its top margin, as the
 * finger moves. This happens only while the list is at its top. Touches drive four states:
 * pulling, release-ready, refreshing and finished. Releasing past the threshold runs the listener
 * on a new thread, and finishRefreshing must then be called to hide the header. The last finish
 * time is saved per listener id in preferences and shown in the header.
 */
package com.dorlevex.expresscouriers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a header (layout pull_to_refresh) above the ListView child. A pull
 * down while the list is at its top runs the listener on a background thread.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * Header states. Only pull and release-ready make onTouch consume events, so the list neither
	 * scrolls nor clicks during a drag.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	private PullToRefreshListener mListener;
	private SharedPreferences preferences;
	/**
	 * Appended to the "updated_at" key so that each refreshable list keeps its own last-refresh
	 * time. It is -1 until setOnRefreshListener is called.
	 */
	private int mId = -1;
	private View header;
	private ListView listView;
	private ProgressBar progressBar;
	private ImageView arrow;
	private TextView description;
	private TextView updateAt;
	private LayoutParams headerLayoutParams;
	/**
	 * Negative header height. Used as the top margin, it places the header just above the visible
	 * area.
	 */
	private int hideHeaderHeight;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	private boolean loadOnce;
	private boolean ableToPull;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = context.getSharedPreferences("pull_to_refresh", Context.MODE_PRIVATE);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		description = (TextView) header.findViewById(R.id.description);
		updateAt = (TextView) header.findViewById(R.id.updated_at);
		setOrientation(VERTICAL);
		addView(header, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first layout that reports a change, because the header height is known
		// only after measuring.
		if (changed && !loadOnce) {
			hideHeaderHeight = -header.getHeight();
			headerLayoutParams = (LayoutParams) header.getLayoutParams();
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			// The header was added at index 0, so the layout's own first child must be a ListView
			// at index 1, or this cast fails.
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setIsAbleToPull(event);
		if (!ableToPull) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			// An upward or zero move with the header already hidden is left to the list to scroll.
			if (distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) {
				return false;
			}
			if (currentStatus != STATUS_REFRESHING) {
				// The header follows at half the finger distance. Example: a header 60 high gives
				// hideHeaderHeight -60. A 100-pixel drag gives margin -10, which is still pull. A
				// 140-pixel drag gives 10, past 0, which is release-ready.
				headerLayoutParams.topMargin = (distance / 2) + hideHeaderHeight;
				header.setLayoutParams(headerLayoutParams);
				int status = headerLayoutParams.topMargin > 0
						? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				if (status != currentStatus) {
					currentStatus = status;
					updateHeaderView();
				}
			}
			break;
		default:
			// Any action other than down and move, such as up or cancel, ends the drag.
			// Release-ready starts refreshing with the header fully shown, while a short pull just
			// hides the header.
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				headerLayoutParams.topMargin = 0;
				header.setLayoutParams(headerLayoutParams);
				updateHeaderView();
				// onRefresh runs off the UI thread, so it must not touch views itself.
				// finishRefreshing posts its work back to the UI thread.
				new Thread() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onRefresh();
						}
					}
				}.start();
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				finishRefreshing();
			}
			break;
		}
		if (currentStatus == STATUS_PULL_TO_REFRESH
				|| currentStatus == STATUS_RELEASE_TO_REFRESH) {
			// 下拉时屏蔽ListView的焦点和点击
			listView.setPressed(false);
			return true;
		}
		return false;
	}

	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	/** May be called from any thread; the header is reset on the UI thread. */
	public void finishRefreshing() {
		post(new Runnable() {
			@Override
			public void run() {
				// The header text is not reset here. The next pull changes the status from
				// finished to pull, which differs, so the header is redrawn then.
				currentStatus = STATUS_REFRESH_FINISHED;
				headerLayoutParams.topMargin = hideHeaderHeight;
				header.setLayoutParams(headerLayoutParams);
				preferences.edit().putLong("updated_at" + mId, System.currentTimeMillis()).commit();
			}
		});
	}

	private void setIsAbleToPull(MotionEvent event) {
		// An empty list has no child, so a pull is always allowed.
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			// 列表为空时也可以下拉
			ableToPull = true;
			return;
		}
		boolean atTop = listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0;
		// On the first event at the top after scrolling, the start point is reset, so the pull
		// distance counts from here and not from the original touch down.
		if (atTop && !ableToPull) {
			// 列表刚滚到顶部，从此处开始计算下拉距离
			yDown = event.getRawY();
		}
		ableToPull = atTop;
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_REFRESHING) {
			description.setText("正在刷新...");
			arrow.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			description.setText(currentStatus == STATUS_RELEASE_TO_REFRESH ? "松开即可刷新" : "下拉可以刷新");
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		// -1 marks a list that has never finished a refresh.
		long lastUpdateTime = preferences.getLong("updated_at" + mId, -1);
		updateAt.setText(lastUpdateTime == -1 ? "暂未更新过"
				: "上次更新于" + DateFormat.format("yyyy-MM-dd kk:mm", lastUpdateTime));
	}
}
