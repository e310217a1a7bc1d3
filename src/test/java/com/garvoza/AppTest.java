package com.garvoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackendServer;

/**
 * Base of the tests: the backend stand-in runs in-process on the port the test setting names, and
 * the app's shared state starts empty, as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static BackendServer backend;

	@Before
	public void freshStart() throws IOException {
		if (backend == null) {
			backend = BackendServer.start(Integer.getInteger("backend.port"), Paths.get("stubs/server/catalog.txt"));
		}
		MApplication.productClassFirstList.clear();
		MApplication.productBrandList.clear();
		MApplication.mainIndexData = null;
		MApplication.currentUserSex = 0;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/**
	 * MainActivity as the splash or the guide opens it.
	 */
	static MainActivity openMain() {
		return open(MainActivity.class, new Intent().putExtra("to", "index"));
	}

	/**
	 * The next activity the app started, or null.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs screen with the backend out of reach (the proxy setting on a closed port) until
	 * failed holds, then brings it back.
	 */
	static <T extends Activity> T whileBackendDown(java.util.function.Supplier<T> screen, java.util.function.Predicate<T> failed) {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			T opened = screen.get();
			Screens.waitFor(() -> failed.test(opened));
			return opened;
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Runs request with the proxy setting on a relay that holds the connection it opens, and
	 * returns what lets its reply through to the backend: a slow network for that request alone.
	 */
	static Runnable slowNetwork(Runnable request) throws IOException {
		java.net.ServerSocket relay = new java.net.ServerSocket(0);
		relay.setSoTimeout(15000);
		java.util.concurrent.CountDownLatch through = new java.util.concurrent.CountDownLatch(1);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(relay.getLocalPort()));
		try {
			request.run();
			java.net.Socket app = relay.accept();
			new Thread(() -> {
				try (java.net.Socket server = new java.net.Socket("127.0.0.1", Integer.parseInt(port))) {
					through.await();
					new Thread(() -> pipe(app, server)).start();
					pipe(server, app);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}).start();
		} finally {
			System.setProperty("http.proxyPort", port);
			relay.close();
		}
		return through::countDown;
	}

	private static void pipe(java.net.Socket from, java.net.Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) {
		Screens.waitFor(() -> text.equals(toast()));
	}

	/**
	 * A finger drag of dy pixels that starts near the bottom of view, sent to its window as a
	 * touch screen would: down, one move, up.
	 */
	static void drag(View view, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int x = at[0] + view.getWidth() / 2;
		int y = at[1] + view.getHeight() - 10;
		long now = SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
