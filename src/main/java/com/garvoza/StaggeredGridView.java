/*
 * Puts a horizontal row of two equal-weight vertical columns inside the ScrollView; setAdapter
 * registers the observer and fills from scratch, and fill appends adapter views from index shown
 * onward, each to the column with the smaller summed measured height. clear resets children,
 * heights and shown together so they stay in step.
 */
package com.garvoza;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * Scrolling grid of two columns whose items keep their own heights: each item goes into the
 * shorter column. Items appended to the adapter are added on notifyDataSetChanged; a change that
 * leaves fewer items lays the grid out anew.
 */
public class StaggeredGridView extends ScrollView {
	private final LinearLayout[] columns = new LinearLayout[2];
	private final int[] heights = new int[2];
	private ListAdapter adapter;
	private int shown;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Fewer items cannot be patched in place, so the grid is rebuilt; more items only
			// append from shown, so rows already placed are not rebound.
			if (adapter.getCount() < shown) {
				clear();
			}
			fill();
		}

		@Override
		public void onInvalidated() {
			clear();
			fill();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		clear();
		fill();
	}

	private void clear() {
		for (int i = 0; i < columns.length; i++) {
			columns[i].removeAllViews();
			heights[i] = 0;
		}
		shown = 0;
	}

	private void fill() {
		int width = getResources().getDisplayMetrics().widthPixels / 2;
		for (; shown < adapter.getCount(); shown++) {
			// Ties go to column 0: with heights {0,0} the first item goes left, then with {300,0}
			// the second goes right.
			int column = heights[1] < heights[0] ? 1 : 0;
			View item = adapter.getView(shown, null, columns[column]);
			// Measured at most half the display width, not this view's width, with unbounded
			// height, to learn its height before placing it.
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[column] += item.getMeasuredHeight();
			columns[column].addView(item);
		}
	}
}
