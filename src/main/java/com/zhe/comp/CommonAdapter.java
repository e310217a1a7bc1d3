/*
 * Subclasses bind one item into a row's ViewHolder in convert; getView inflates the row layout
 * when nothing is recycled, otherwise takes the holder from the recycled view's tag, then calls
 * convert.
 */
package com.zhe.comp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list whose rows are one layout, bound by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private List<T> data;

	public CommonAdapter(Context context, List<T> data, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
		setData(data);
	}

	public abstract void convert(ViewHolder helper, T item);

	public void setData(List<T> data) {
		// Copies the list so later changes to the caller's list don't reach the adapter; null
		// becomes empty.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	public void append(List<T> more) {
		// Neither method notifies observers; callers must call notifyDataSetChanged for views such
		// as StaggeredGridView to add rows.
		data.addAll(more);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = convertView == null
				? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
				: (ViewHolder) convertView.getTag();
		convert(holder, getItem(position));
		return holder.convertView;
	}
}
