package com.garvoza;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical layout around one list or grid: pulling down at the list's top shows the header and
 * asks the header listener to refresh, pulling up at its bottom shows the footer and asks the
 * footer listener for more. A gesture that starts inside the touch view is never a pull.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Set by the screens when the last page has been loaded.
	 */
	public boolean isLastData = false;

	private View header;
	private View footer;
	private View content;
	private View touchView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private final int touchSlop;
	private float downY;
	private boolean ignoreGesture;
	/**
	 * 1 while pulling down, -1 while pulling up, 0 otherwise.
	 */
	private int pulling;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		addView(header, 0);
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * The view whose gestures are never taken as a pull; null for none.
	 */
	public void touchView(View view) {
		touchView = view;
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}

	/**
	 * Whether the gesture of ev started on view's visible area.
	 */
	public static boolean isInside(View view, MotionEvent ev) {
		Rect rect = new Rect();
		return view != null && view.isShown() && view.getGlobalVisibleRect(rect)
				&& rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			ignoreGesture = isInside(touchView, ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!ignoreGesture && dy > touchSlop && header.getVisibility() == GONE && isContentAtTop()) {
				pulling = 1;
			} else if (!ignoreGesture && -dy > touchSlop && footer.getVisibility() == GONE && isContentAtBottom()) {
				pulling = -1;
			}
			return pulling != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (pulling > 0) {
				header.setVisibility(VISIBLE);
				if (headerListener != null) {
					headerListener.onHeaderRefresh(this);
				}
			} else {
				footer.setVisibility(VISIBLE);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			}
			pulling = 0;
		}
		return true;
	}

	private boolean isContentAtTop() {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			View first = list.getChildAt(0);
			return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		return content.getScrollY() == 0;
	}

	private boolean isContentAtBottom() {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		ScrollView scroll = (ScrollView) content;
		View child = scroll.getChildAt(0);
		return child == null || scroll.getScrollY() + scroll.getHeight() >= child.getHeight();
	}
}
