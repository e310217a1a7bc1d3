package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class ProductListTest extends AppTest {

	@Test
	public void listScreensShowTheirFilteredProductsWithPaging() {
		PromotionActivity promotion = open(PromotionActivity.class, new Intent().putExtra("actid", 1)
				.putExtra("ctitle", "每日十件").putExtra("cUrl", "http://img.app-vendor.example/ad/1.png"));
		assertEquals("每日十件", ((TextView) promotion.findViewById(R.id.top_category)).getText().toString());
		assertEquals(13, FirstPageTest.loaded(promotion));
		assertEquals(1, FirstPageTest.list(promotion).getHeaderViewsCount());
		for (int i = 0; i < 13; i++) {
			assertEquals("号" + (6 * (i + 1)), "号" + FirstPageTest.name(promotion, i).replaceAll("\\D", ""));
		}

		Intent women = new Intent().putExtra("channel", 0).putExtra("bigclass", 1).putExtra("ctitle", "女装");
		product_list list = open(product_list.class, women);
		assertEquals(40, FirstPageTest.loaded(list));
		FirstPageTest.list(list).setSelection(39);
		Screens.waitFor(() -> FirstPageTest.list(list).getLastVisiblePosition() == 39);
		drag(list.findViewById(R.id.main_pull_refresh_view), -200);
		Screens.waitFor(() -> FirstPageTest.list(list).getCount() == 45);
		assertEquals("牛仔外套 45号", FirstPageTest.name(list, 44));
		FirstPageTest.list(list).setSelection(44);
		Screens.waitFor(() -> FirstPageTest.list(list).getLastVisiblePosition() == 44);
		drag(list.findViewById(R.id.main_pull_refresh_view), -200);
		idle(500);
		assertEquals(45, FirstPageTest.list(list).getCount());
		assertFalse(list.findViewById(R.id.error).isShown());
	}

	@Test
	public void aCachedFirstPageShowsAtOnceAndReloadsAfterHalfAnHour() {
		Intent women = new Intent().putExtra("bigclass", 1).putExtra("ctitle", "女装");
		FirstPageTest.loaded(open(product_list.class, women));
		assertEquals(40, MApplication.productClassFirstList.get("11").size());
		MApplication.productClassFirstList.get("11").subList(1, 40).clear();

		product_list second = open(product_list.class, women);
		assertEquals(1, FirstPageTest.list(second).getCount());
		MApplication.preOnPauseDate = new java.util.Date(System.currentTimeMillis() - 31 * 60000L);
		product_list reloaded = open(product_list.class, women);
		Screens.waitFor(() -> FirstPageTest.list(reloaded).getCount() == 40);
		MApplication.preOnPauseDate = new java.util.Date();
	}

	@Test
	public void aProductRowOpensItsPageWithTitleAndPromotionPrice() {
		product_list list = open(product_list.class, new Intent().putExtra("bigclass", 1));
		FirstPageTest.loaded(list);
		FirstPageTest.list(list).setSelection(4);
		Screens.waitFor(() -> FirstPageTest.list(list).getFirstVisiblePosition() == 4);
		FirstPageTest.list(list).getChildAt(0).findViewById(R.id.itemtable).performClick();
		Intent page = nextStarted();
		assertEquals("牛仔外套 5号", page.getStringExtra("Productname"));
		assertEquals("12", page.getStringExtra("showprice"));

		ContentActivity content = open(ContentActivity.class, page);
		assertEquals("牛仔外套 5号", ((TextView) content.findViewById(R.id.top_category)).getText().toString());
		assertEquals("价格：￥12", ((TextView) content.findViewById(R.id.showPrice)).getText().toString());
		assertEquals("http://item.app-vendor.example/item/5",
				shadowOf((WebView) content.findViewById(R.id.webView)).getLastLoadedUrl());

		MainActivity main = openMain();
		MainActivityTest.tab(main, R.id.radio_4);
		main.findViewById(R.id.btnWuLiu).performClick();
		Intent logistics = nextStarted();
		assertNull(nextStarted());
		ContentActivity orders = open(ContentActivity.class, logistics);
		assertEquals("查看物流", ((TextView) orders.findViewById(R.id.top_category)).getText().toString());
		assertFalse(orders.findViewById(R.id.showPrice).getVisibility() == View.VISIBLE);
		assertTrue(shadowOf((WebView) orders.findViewById(R.id.webView)).getLastLoadedUrl().contains("olist.htm?sta=5"));
	}
}
