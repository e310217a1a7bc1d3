package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhe.comp.CFun;
import com.zhe.comp.MainPreferences;
import com.zhe.comp.loginHistory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

public class MainActivityTest extends AppTest {

	private static boolean shown(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Taps a bottom tab; the search panel reuses the same ids, so it is looked up in the tab bar.
	 */
	static void tab(MainActivity main, int id) {
		main.findViewById(R.id.bottom_group).findViewById(id).performClick();
	}

	@Test
	public void startUpServicesAreRegisteredAndLoginReported() {
		new loginHistory(RuntimeEnvironment.getApplication()).init();
		MainActivity main = openMain();
		assertEquals(MApplication.WX_APP_ID, WXAPIFactory.registeredAppId);
		assertEquals(MainActivity.APP_ID, MiPushClient.registeredAppId);
		assertEquals(MainActivity.APP_KEY, MiPushClient.registeredAppKey);
		assertEquals(MainActivity.class.getName(), MobclickAgent.resumed);
		MainPreferences preferences = new MainPreferences();
		preferences.initPrefences(main);
		String device = CFun.getUUID(main);
		Screens.waitFor(() -> device.equals(backend.loginReported(preferences.getMCode())));
	}

	@Test
	public void tabsShowTheirPanelsAndBackReturnsToTheFirstPage() {
		MainActivity main = openMain();
		tab(main, R.id.radio_2);
		assertEquals("值得购", ((TextView) main.findViewById(R.id.TextViewcategoryName)).getText().toString());
		assertTrue(shown(main, R.id.fragment_container2) && shown(main, R.id.zdgClass));
		assertFalse(shown(main, R.id.fragment_container1Panel));
		tab(main, R.id.radio_4);
		assertTrue(shown(main, R.id.fragment_container4));
		assertFalse(shown(main, R.id.fragment_container2) || shown(main, R.id.zdgClass) || shown(main, R.id.fTitle));

		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shown(main, R.id.fragment_container1Panel));
		assertFalse(shown(main, R.id.fragment_container4));
		assertFalse(main.isFinishing());
	}

	@Test
	public void aTabReloadsOnlyDataOlderThanAnHour() {
		MainActivity main = openMain();
		tab(main, R.id.radio_2);
		Object worth = ReflectionHelpers.getField(main, "worthFragment");
		tab(main, R.id.radio_1);
		tab(main, R.id.radio_2);
		assertSame(worth, ReflectionHelpers.getField(main, "worthFragment"));

		tab(main, R.id.radio_1);
		ReflectionHelpers.setField(main, "preOnPauseDateZDG", new Date(System.currentTimeMillis() - 61 * 60000L));
		tab(main, R.id.radio_2);
		assertNotSame(worth, ReflectionHelpers.getField(main, "worthFragment"));
	}

	@Test
	public void backWarnsOnceThenExitsWithinTwoSecondsAndClearsCaches() {
		MainActivity main = openMain();
		Screens.waitFor(() -> !MApplication.productClassFirstList.isEmpty());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出1折包邮", toast());
		assertFalse(main.isFinishing());
		idle(2000);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(MApplication.productClassFirstList.isEmpty());
	}
}
