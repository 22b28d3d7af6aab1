/*
 * A ListView whose header height follows the pull and whose footer's progress and text follow the
 * load state. Five flags (the two enables, refreshing, loadingMore and noMore) decide what the
 * header and footer show and which gestures act. A pull released past the threshold starts a
 * refresh; a tap on the footer, or the scroll coming to rest with the footer visible, starts a
 * load. A running refresh blocks pulls and loads, and a running load blocks further loads.
 */
package com.ixridex.tinystudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer, reporting to a
 * PullRefreshListener. The header is list position 0.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private PullRefreshListener listener;

	private LinearLayout header;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView timeText;
	/**
	 * The header height in pixels, kept in step with the header's layout params by
	 * setHeaderHeight.
	 */
	private int headerHeight;
	/** 松开即刷新的下拉距离 */
	private final int refreshDistance;

	private LinearLayout footer;
	private ProgressBar footerProgress;
	private TextView footerText;

	private boolean refreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean noMore;

	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2 the refresh threshold is 120 px, and the footer's minimum height below is
		// 80 px.
		refreshDistance = (int) (60 * density);

		header = newBar(context);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		header.addView(headerProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		timeText = new TextView(context);
		timeText.setTextSize(12);
		timeText.setVisibility(View.GONE);
		texts.addView(headerText);
		texts.addView(timeText);
		header.addView(texts);
		setHeaderHeight(0);
		// Passing false keeps the header from being clicked or selected as a list item.
		addHeaderView(header, null, false);

		footer = newBar(context);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		footer.addView(footerProgress);
		footer.addView(footerText);
		// The footer keeps this height even when its children are hidden.
		footer.setMinimumHeight(refreshDistance * 2 / 3);
		footer.setOnClickListener(this);
		addFooterView(footer, null, false);
		updateFooter();

		// AbsListView keeps a single scroll listener, so a later outside call to
		// setOnScrollListener replaces this one and stops scroll-triggered loading.
		super.setOnScrollListener(this);
	}

	private static LinearLayout newBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	public void setRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
		// During a refresh the header stays open until stopRefresh.
		if (!enabled && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (!enabled) {
			// Disabling drops a running load state, so the footer stops showing progress.
			loadingMore = false;
		}
		updateFooter();
	}

	/** 显示或隐藏"没有更多了" */
	public void showNoMore(boolean show) {
		noMore = show;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		timeText.setText("上次更新: " + time);
		timeText.setVisibility(View.VISIBLE);
	}

	/** 显示刷新头并通知刷新 */
	public void startRefresh() {
		// refreshing is set and the listener is told even when pulling is disabled; only showing
		// the header depends on refreshEnabled, and setSelection(0) scrolls it into view.
		refreshing = true;
		if (refreshEnabled) {
			setHeaderHeight(refreshDistance);
			setSelection(0);
		}
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		updateFooter();
	}

	/** 回到初始状态: 收起刷新头, 没有加载中的状态 */
	public void reset() {
		refreshing = false;
		loadingMore = false;
		noMore = false;
		setHeaderHeight(0);
		updateFooter();
	}

	private void setHeaderHeight(int height) {
		// A negative height from an upward drag becomes 0.
		headerHeight = Math.max(height, 0);
		// The list's own params are kept: they mark the header as a view the list must not recycle.
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		}
		params.height = headerHeight;
		header.setLayoutParams(params);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		// The label follows the state: refreshing, pulled at least refreshDistance (release to
		// refresh), or short of it (pull to refresh).
		headerText.setText(refreshing ? "正在刷新..." : headerHeight >= refreshDistance ? "松开刷新" : "下拉刷新");
	}

	private void updateFooter() {
		// The footer text shows while loading more is enabled or after showNoMore(true); the
		// no-more text wins over the loading text.
		boolean shown = noMore || loadMoreEnabled;
		footerProgress.setVisibility(shown && loadingMore ? View.VISIBLE : View.GONE);
		footerText.setVisibility(shown ? View.VISIBLE : View.GONE);
		footerText.setText(noMore ? "没有更多了" : loadingMore ? "正在加载..." : "加载更多");
	}

	private void startLoadMore() {
		// Skipped while disabled, after the last page, during a load or during a refresh.
		if (!loadMoreEnabled || noMore || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		updateFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows only at the top of the list, outside a refresh, and only when it
			// is already open or the finger moves down. With the half-distance damping, a 260 px
			// drag opens it 130 px, past a 120 px threshold; an upward move shrinks it.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				// 阻尼: 头部只跟随一半的移动距离
				setHeaderHeight(headerHeight + (int) (dy / 2));
				setSelection(0);
				// Returning true consumes the move, so the list itself does not scroll while the
				// header is being pulled.
				return true;
			}
			break;
		default:
			// Up, cancel and every other action end the drag: a header open at least
			// refreshDistance starts a refresh, and a shorter one closes.
			lastY = -1;
			if (!refreshing && headerHeight > 0) {
				if (headerHeight >= refreshDistance) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部(底部视图可见)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and the footer, so the last position is the footer
			// itself.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
