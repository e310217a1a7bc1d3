package com.ce.comp;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvoza.R;

/**
 * The loading dialog shown while a screen waits for the backend.
 */
public class ShowDialog {

	/**
	 * A loading dialog with the given message, or the default one when it is empty.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = View.inflate(context, R.layout.loading_dialog, null);
		if (!TextUtils.isEmpty(msg)) {
			((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		}
		Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}

	public static Dialog loadingDialog(Context context) {
		return createLoadingDialog(context, "");
	}
}
