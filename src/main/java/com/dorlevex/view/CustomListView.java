/*
 * A list view with a header row hidden above the first item by negative top padding, revealed as
 * the user drags down from the top, and a footer that starts a page load when tapped. onTouchEvent
 * moves the header and steps the state through DONE, PULL, RELEASE and REFRESHING, and setState
 * keeps the arrow, spinner and tip text in line with that state. The owner must call
 * onRefreshComplete after its refresh and onLoadMoreComplete after its page load: until then the
 * header stays open and further footer taps are ignored.
 */
package com.dorlevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlevex.expresscouriers.R;
import com.dorlevex.utils.TransferUtils;

/**
 * ListView with a pull-to-refresh header row (position 0) and a "load more" footer that loads
 * the next page when tapped.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Pull states; only RELEASE turns into REFRESHING when the finger lifts.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部下移距离之比
	private static final int RATIO = 2;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * The header's natural height, measured once in init; the padding of minus this value hides
	 * the header exactly.
	 */
	private int headHeight;

	private TextView loadMoreView;
	private ProgressBar loadMoreProgressBar;

	private int state = DONE;
	/**
	 * True while the current gesture began, or has since reached, the top of the list, so its
	 * vertical movement drags the header.
	 */
	private boolean recording = false;
	private float startY;
	private boolean showMore = false;
	/**
	 * Set by a footer tap and cleared only by onLoadMoreComplete, so a second tap during a load
	 * does nothing.
	 */
	private boolean loading = false;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so taps on the header produce no item click.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.listfooter_more, null);
		loadMoreView = (TextView) footView.findViewById(R.id.load_more);
		loadMoreProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer acts only when setShowMore(true) was called, no load is running and a
				// listener is set.
				if (showMore && !loading && loadMoreListener != null) {
					loading = true;
					loadMoreView.setText("正在加载...");
					loadMoreProgressBar.setVisibility(View.VISIBLE);
					loadMoreListener.onLoadMore();
				}
			}
		});
		addFooterView(footView, null, false);
		// The footer text starts hidden until the owner reports that more pages exist.
		setShowMore(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Dragging counts only if the gesture starts with the first row (the header) at the
			// top of the list.
			recording = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			// A gesture that began lower down starts dragging from the point where the list
			// reaches its top.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording) {
				// Finger travel is halved; for example a 200 px drag with an 80 px header gives
				// offset 100, so the padding becomes 20 and the state is RELEASE.
				int offset = (int) (ev.getY() - startY) / RATIO;
				if (offset > 0) {
					headView.setPadding(0, offset - headHeight, 0, 0);
					setState(offset >= headHeight ? RELEASE : PULL);
				} else if (state != DONE) {
					headView.setPadding(0, -headHeight, 0, 0);
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release past the full header height pins the header open and starts the refresh; a
			// shorter pull snaps back.
			if (state == RELEASE) {
				headView.setPadding(0, 0, 0, 0);
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				headView.setPadding(0, -headHeight, 0, 0);
				setState(DONE);
			}
			recording = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case RELEASE:
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开即可刷新");
			break;
		case REFRESHING:
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		default: // DONE and PULL
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉可以刷新");
			break;
		}
	}

	/**
	 * Hides the header, resets the tips and stamps the time of this refresh.
	 */
	public void onRefreshComplete() {
		headView.setPadding(0, -headHeight, 0, 0);
		setState(DONE);
		lastUpdatedTextView.setText("最近更新：" + TransferUtils.longToStrng(System.currentTimeMillis()));
	}

	public void onLoadMoreComplete() {
		loading = false;
		loadMoreView.setText("点击加载更多");
		loadMoreProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Hiding the footer also hides its spinner, but the loading flag stays as it is.
	 */
	public void setShowMore(boolean show) {
		showMore = show;
		loadMoreView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!show) {
			loadMoreProgressBar.setVisibility(View.GONE);
		}
	}
}
