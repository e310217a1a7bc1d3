package com.zhe.comp;

import android.view.View;
import android.widget.TextView;

/**
 * One row of a CommonAdapter, kept as the row's tag.
 */
public class ViewHolder {
	final View convertView;

	ViewHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	public void setText(int viewId, String text) {
		((TextView) convertView.findViewById(viewId)).setText(text);
	}
}
