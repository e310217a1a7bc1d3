package com.garvoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start driver: does the host's part of a launch under Robolectric. It starts MainLoading
 * as the launcher intent would, lets the splash hand on after its 2 s, follows the activities it
 * starts (pressing the guide's button), and prints each screen it reaches, stopping at
 * MainActivity's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainLoading.class);
		Activity screen = Robolectric.buildActivity(MainLoading.class, launcher).setup().get();
		print(screen);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (true) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null && screen instanceof MainGuid) {
				screen.findViewById(R.id.buttonGo).performClick();
				next = shadowOf(screen).getNextStartedActivity();
			}
			if (next == null) {
				return;
			}
			screen = start(next);
			if (screen instanceof MainActivity) {
				final ListView list = (ListView) screen.findViewById(R.id.GV_DataBind);
				final Activity main = screen;
				Screens.waitFor(() -> list.getCount() > 1 || main.findViewById(R.id.error).isShown());
				print(screen);
				// the header fills the first screen: scroll to the first product row, as a user would
				list.setSelection(1);
				Screens.waitFor(() -> list.getFirstVisiblePosition() >= 1);
				print(screen);
				return;
			}
			print(screen);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		System.out.println("SCREEN " + screen.getClass().getName() + ": " + Screens.texts(screen));
	}
}
