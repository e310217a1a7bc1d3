package com.zhe.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garvoza.PullToRefreshView;

/**
 * A ListView that leaves a gesture starting inside its touch view (the slideshow) to that view.
 */
public class MyListView extends ListView {
	private View touchView;
	private boolean inTouchView;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view whose gestures are never taken over; null for none.
	 */
	public void touchView(View view) {
		touchView = view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			inTouchView = PullToRefreshView.isInside(touchView, ev);
		}
		return !inTouchView && super.onInterceptTouchEvent(ev);
	}
}
