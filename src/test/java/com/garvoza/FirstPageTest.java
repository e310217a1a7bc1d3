/*
 * Drives MainActivity's first page: its product list, pull-down refresh, pull-up paging, error
 * panel, header tiles and ad slideshow, all fed by the in-process backend. list, loaded and name
 * read the ListView whose first adapter position is a header view, so counts and row indexes are
 * offset by getHeaderViewsCount. Pulls are touch drags from AppTest.drag on the pull-refresh view,
 * a positive dy pulling down and a negative one up. slowNetwork and whileBackendDown shape the
 * network so a reply can be held back or fail.
 */
package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhe.comp.MainPreferences;
import com.zhe.entities.ProductList;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FirstPageTest extends AppTest {

	static ListView list(android.app.Activity screen) {
		return (ListView) screen.findViewById(R.id.GV_DataBind);
	}

	/**
	 * Waits for the list to be filled and returns its product count (the header view aside).
	 */
	static int loaded(android.app.Activity screen) {
		// The adapter count includes the header, so a count above 1 means product rows have
		// arrived.
		Screens.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() > 1);
		return list(screen).getAdapter().getCount() - list(screen).getHeaderViewsCount();
	}

	static String name(android.app.Activity screen, int row) {
		// row counts products only; the header offset is added before reading the adapter.
		return ((ProductList) list(screen).getAdapter().getItem(row + list(screen).getHeaderViewsCount())).Name;
	}

	@Test
	public void firstPageListsProductsAnnouncesNewOnesAndPagesOnPullUp() {
		MainPreferences preferences = new MainPreferences();
		preferences.initPrefences(org.robolectric.RuntimeEnvironment.getApplication());
		// Sets the last visit to 3 hours ago, so the page has a time to count new products from;
		// with this catalog it announces 11.
		preferences.setPreDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600000L)));
		MainActivity main = openMain();
		assertEquals(40, loaded(main));
		assertEquals("连衣裙 1号", name(main, 0));
		assertEquals("牛仔外套 40号", name(main, 39));
		assertEquals("成功更新11件商品", ((TextView) main.findViewById(R.id.alterTotalNew)).getText().toString());
		assertTrue(main.findViewById(R.id.alterTotalNewPanel).isShown());
		// The announcement panel is hidden again within 2 s.
		idle(2000);
		assertFalse(main.findViewById(R.id.alterTotalNewPanel).isShown());

		// Pages hold 40 products: position 40 is the last product after the header, and pulling up
		// there loads 40 more; the next pull adds only product 81, the catalog's last, and a third
		// adds nothing.
		list(main).setSelection(40);
		Screens.waitFor(() -> list(main).getLastVisiblePosition() == 40);
		assertTrue(main.findViewById(R.id.showtop).isShown());
		drag(main.findViewById(R.id.main_pull_refresh_view), -200);
		Screens.waitFor(() -> list(main).getAdapter().getCount() == 1 + 80);
		list(main).setSelection(80);
		Screens.waitFor(() -> list(main).getLastVisiblePosition() == 80);
		drag(main.findViewById(R.id.main_pull_refresh_view), -200);
		Screens.waitFor(() -> list(main).getAdapter().getCount() == 1 + 81);
		assertEquals("台灯 81号", name(main, 80));
		list(main).setSelection(81);
		Screens.waitFor(() -> list(main).getLastVisiblePosition() == 81);
		drag(main.findViewById(R.id.main_pull_refresh_view), -200);
		idle(500);
		assertEquals(1 + 81, list(main).getAdapter().getCount());

		// showtop scrolls back to the top, where a pull-down reloads the first page only, dropping
		// the list back to 40 products.
		main.findViewById(R.id.showtop).performClick();
		Screens.waitFor(() -> list(main).getFirstVisiblePosition() == 0);
		drag(main.findViewById(R.id.main_pull_refresh_view), 200);
		Screens.waitFor(() -> list(main).getAdapter().getCount() == 1 + 40);
	}

	@Test
	public void aPullUpWhileAPullDownLoadsEndsBoth() throws Exception {
		MainActivity main = openMain();
		loaded(main);
		android.view.ViewGroup pull = (android.view.ViewGroup) main.findViewById(R.id.main_pull_refresh_view);
		// The pull-down's request is held at the relay while a pull-up loads page two; once the
		// held reply passes, it resets the list to 40 products and both pull indicators, children
		// 0 and 2 of the pull view, are hidden.
		Runnable reply = slowNetwork(() -> drag(pull, 200));
		list(main).setSelection(40);
		Screens.waitFor(() -> list(main).getLastVisiblePosition() == 40);
		drag(pull, -200);
		Screens.waitFor(() -> list(main).getAdapter().getCount() == 1 + 80);
		reply.run();
		Screens.waitFor(() -> !pull.getChildAt(0).isShown() && !pull.getChildAt(2).isShown());
		assertEquals(1 + 40, list(main).getAdapter().getCount());
	}

	@Test
	public void aBackendFailureShowsTheRetryPanelAndATapReloads() {
		// The first load fails with the backend out of reach and shows the error panel; a tap once
		// it is back loads the 40 products and hides the panel.
		MainActivity main = whileBackendDown(AppTest::openMain, screen -> screen.findViewById(R.id.error).isShown());
		main.findViewById(R.id.error).performClick();
		assertEquals(40, loaded(main));
		assertFalse(main.findViewById(R.id.error).isShown());
	}

	private static Intent tap(View header, int tile) {
		// Returns the activity the tap started, or null if none.
		header.findViewById(tile).performClick();
		return nextStarted();
	}

	@Test
	public void headerTilesOpenTheirScreensAndFollowTheProfile() {
		MainActivity main = openMain();
		loaded(main);
		// Searched from the window's root view, which holds the header tiles.
		View header = main.findViewById(R.id.slideshowView).getRootView();
		// With currentUserSex 0 as AppTest resets it, rlayout_nvzhuang and rlayout_shuma show
		// while rlayout_nanzhuang and rlayout_muying are hidden.
		assertTrue(header.findViewById(R.id.rlayout_nvzhuang).isShown() && header.findViewById(R.id.rlayout_shuma).isShown());
		assertFalse(header.findViewById(R.id.rlayout_nanzhuang).isShown() || header.findViewById(R.id.rlayout_muying).isShown());

		Intent brand = tap(header, R.id.rlayout_lastday);
		assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals(97, brand.getIntExtra("actid", 0));
		Intent ten = tap(header, R.id.rlayout_dayten);
		assertEquals(PromotionActivity.class.getName(), ten.getComponent().getClassName());
		assertEquals(1, ten.getIntExtra("actid", 0));
		assertEquals(2, tap(header, R.id.rlayout_shouji).getIntExtra("actid", 0));
		// Each class tile opens product_list with its bigclass; rlayout_shuma sends 8, not 6.
		int[][] classTiles = { { R.id.rlayout_nvzhuang, 1 }, { R.id.rlayout_nanzhuang, 2 }, { R.id.rlayout_jujia, 3 },
				{ R.id.rlayout_muying, 4 }, { R.id.rlayout_xiebao, 5 }, { R.id.rlayout_shuma, 8 } };
		for (int[] tile : classTiles) {
			Intent list = tap(header, tile[0]);
			assertEquals(product_list.class.getName(), list.getComponent().getClassName());
			assertEquals(tile[1], list.getIntExtra("bigclass", 0));
		}
		assertEquals(3, tap(header, R.id.rlayout_baoyou).getIntExtra("channel", 0));
		assertEquals(4, tap(header, R.id.rlayout_fengding).getIntExtra("channel", 0));
		assertEquals("1", tap(header, R.id.rlayout_today_update).getStringExtra("daynews"));
		assertEquals(SearchActivity.class.getName(), tap(header, R.id.rlayout_tao_more).getComponent().getClassName());
		// Each tap above started exactly one activity, so nothing is left queued.
		assertNull(nextStarted());

		// A new currentUserSex takes effect on the next pull-down, which swaps which pair of tiles
		// is shown.
		MApplication.currentUserSex = 2;
		drag(main.findViewById(R.id.main_pull_refresh_view), 200);
		assertTrue(header.findViewById(R.id.rlayout_nanzhuang).isShown() && header.findViewById(R.id.rlayout_shuma).isShown());
		assertFalse(header.findViewById(R.id.rlayout_nvzhuang).isShown() || header.findViewById(R.id.rlayout_muying).isShown());
	}

	@Test
	public void aDragStartingOnTheSlideshowIsNoPull() {
		MainActivity main = openMain();
		loaded(main);
		android.view.ViewGroup pull = (android.view.ViewGroup) main.findViewById(R.id.main_pull_refresh_view);
		// A drag starting on the slideshow goes to the pager and never shows the pull header
		// (child 0); the same drag on the pull view shows it until the refresh ends.
		drag(main.findViewById(R.id.slideshowView), 200);
		assertFalse(pull.getChildAt(0).isShown());
		drag(pull, 200);
		assertTrue(pull.getChildAt(0).isShown());
		Screens.waitFor(() -> !pull.getChildAt(0).isShown());
	}

	@Test
	public void slideshowShowsTheBackendsAdsAdvancesOpensTheirPromotionAndStopsWithItsScreen() throws InterruptedException {
		// Built through a controller that is kept, so the screen can be paused, stopped and
		// destroyed later.
		org.robolectric.android.controller.ActivityController<MainActivity> screen = org.robolectric.Robolectric
				.buildActivity(MainActivity.class, new Intent().putExtra("to", "index")).setup();
		MainActivity main = screen.get();
		loaded(main);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		Screens.waitFor(() -> main.findViewById(R.id.viewPager) != null
				&& ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
		ViewPager ads = (ViewPager) main.findViewById(R.id.viewPager);
		// Three ads make three pages, with dots shown up to v_dot3 only; the pager then advances
		// to page 1 by itself.
		assertEquals(3, ads.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.v_dot3).isShown());
		assertFalse(main.findViewById(R.id.v_dot4).isShown());
		Screens.waitFor(() -> ads.getCurrentItem() == 1);

		// Tapping an ad opens PromotionActivity with the ad's promotion id, title and image
		// address.
		ads.getChildAt(0).performClick();
		Intent promotion = nextStarted();
		assertEquals(PromotionActivity.class.getName(), promotion.getComponent().getClassName());
		assertEquals(1, promotion.getIntExtra("actid", 0));
		assertEquals("每日十件", promotion.getStringExtra("ctitle"));
		assertEquals("http://img.app-vendor.example/ad/1.png", promotion.getStringExtra("cUrl"));

		// After destroy, 5.5 s of real time and a drained looper leave the page unchanged, so the
		// auto-advance stops with its screen.
		screen.pause().stop().destroy();
		idle(0);
		int page = ads.getCurrentItem();
		Thread.sleep(5500);
		idle(0);
		assertEquals(page, ads.getCurrentItem());
	}
}
