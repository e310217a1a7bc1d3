package com.garvoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Host helpers shared by the driver and the tests: waiting for the app's worker threads and
 * reading what a screen shows.
 */
public class Screens {

	/**
	 * Runs the main looper until cond holds, while the app's threads talk to the backend.
	 */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The texts of the shown TextViews under view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/**
	 * The shown views under root that have the given id, in layout order.
	 */
	public static List<View> all(View root, int id) {
		List<View> out = new ArrayList<View>();
		if (root.getVisibility() == View.VISIBLE) {
			if (root.getId() == id) {
				out.add(root);
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					out.addAll(all(((ViewGroup) root).getChildAt(i), id));
				}
			}
		}
		return out;
	}

	/**
	 * The first shown TextView under root with the given text, or null.
	 */
	public static View withText(View root, String text) {
		if (root.getVisibility() == View.VISIBLE) {
			if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
				return root;
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					View found = withText(((ViewGroup) root).getChildAt(i), text);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
