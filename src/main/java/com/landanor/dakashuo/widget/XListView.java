/*
 * ListView with pull-to-refresh and load-on-reaching-the-end. Touch moves resize the header
 * container; on release, its height decides between starting a refresh and collapsing, and a
 * scroll coming to rest on the last position starts a load. mPullRefreshing and mPullLoading are
 * set when the listener is notified. They are cleared only by stopRefresh, or by stopLoadMore and
 * setFooterReset, so the owner must call these when its work ends. The view registers itself as
 * its own scroll listener and forwards scroll events to the owner's listener.
 */
package com.landanor.dakashuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landanor.dakashuo.R;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。头部和底部分别取自 xlistview_header / xlistview_footer 布局。
 * 头部是第一个 header，必须在使用者 addHeaderView 之前加入，所以在构造时加入；底部在 setAdapter 时加入一次。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉时头部高度只增加手指移动距离的 1/1.8
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Header states: NORMAL shows the pull hint, READY shows the release hint once the header is
	 * pulled past the content height, and REFRESHING shows the progress bar.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;

	private OnScrollListener mScrollListener;// 使用者设置的滚动监听
	private OnLoadMoreListener mListener;

	// 头部：外层容器的高度即露出的高度，内容靠底部对齐
	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderContent;
	private View mHeaderArrow;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderState = STATE_NORMAL;

	// 底部
	private View mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mFooterAdded = false;

	/**
	 * -1 means no touch is being tracked. A move that arrives without a preceding down then starts
	 * from its own position, so its first delta is 0.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public interface OnLoadMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// The container starts at height 0, so the header stays hidden until pulled. The outer
		// layout's bottom gravity keeps the content at the visible edge.
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并保证是最后一个 footer
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the owner's listener instead of replacing this view, which init registered with
		// super as the real scroll listener; the owner gets its events through the forwarding in
		// the two scroll callbacks.
		mScrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mListener = l;
	}

	/**
	 * 是否允许下拉刷新；关闭时收起头部
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 是否允许滑到底部加载更多。关闭时底部仍然显示（其中的按钮由使用者控制），只是不再触发加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			setFooterReset(true);
		}
	}

	/**
	 * 底部恢复为普通状态
	 */
	public void setFooterReset(boolean reset) {
		if (reset) {
			mPullLoading = false;
			if (mFooterHint != null) {
				mFooterHint.setVisibility(View.VISIBLE);
				mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			}
			if (mFooterProgress != null) {
				mFooterProgress.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void stopRefresh() {
		// Does nothing when no refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			setFooterReset(true);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamping means an upward drag shrinks the header to 0 and no further.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Repeated moves in the same state skip setting the views again.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private void startLoadMore() {
		// Set before the listener is called, so later idle scrolls cannot start a second load
		// until the footer is reset.
		mPullLoading = true;
		if (mFooterHint != null) {
			mFooterHint.setVisibility(View.INVISIBLE);
		}
		if (mFooterProgress != null) {
			mFooterProgress.setVisibility(View.VISIBLE);
		}
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 第一项可见且在下拉（或头部已露出）时，拉出头部
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The header grows by the finger's travel divided by 1.8, so a 90 px drag adds 50
				// px. Once the header is showing, a negative delta shrinks it.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > mHeaderContent.getHeight() ? STATE_READY
						: STATE_NORMAL);
				// Keeps the list pinned at its first row while the header grows.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// 拉过头部内容的高度才刷新，否则收起
				if (getHeaderHeight() > mHeaderContent.getHeight()) {
					mPullRefreshing = true;
					// Holds the header at exactly the content height while the refresh runs.
					setHeaderHeight(mHeaderContent.getHeight());
					setHeaderState(STATE_REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
					setHeaderState(STATE_NORMAL);
				}
			}
			break;
		}
		// The event always reaches ListView, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项时加载更多
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading && !mPullRefreshing
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
