package com.garvoza.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.R;

/**
 * Base of the screens with the shared header: setContentView puts the screen's layout under a
 * header whose title is getMyTitle() and whose right view, hidden until a screen shows it, calls
 * onRight when clicked.
 */
public class HeaderActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);
		getLayoutInflater().inflate(layoutResID, root, true);
		super.setContentView(root);
	}

	public TextView getMyTitle() {
		return (TextView) findViewById(R.id.tvTitle);
	}

	public TextView getMyRight() {
		return (TextView) findViewById(R.id.tvRight);
	}

	public void onRight(View view) {
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
