package com.garvoza.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvoza.R;

/**
 * A question with a cancel button (btnLeft) and a confirm button (btnRight).
 */
public class MyAlertDialog {
	private final Dialog dialog;

	public MyAlertDialog(Context context) {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_confirm);
	}

	public void setTitle(String title) {
		((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
	}

	/**
	 * The listener of both buttons; it tells them apart by the clicked view's id.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		dialog.findViewById(R.id.btnLeft).setOnClickListener(listener);
		dialog.findViewById(R.id.btnRight).setOnClickListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
