/*
 * Checks the brand tab of MainActivity and BrandActivity against the backend's catalog. The first
 * test waits for the tab's list to show one brand and for the tenth class button to hide, reads
 * the row's texts in order, switches class, then opens a brand and follows its extras into
 * brandProduct. The second opens a last-day sale and reuses a shown row's view for a brand without
 * products.
 */
package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhe.entities.ProductBrand;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class BrandTest extends AppTest {

	@Test
	public void brandTabListsTheClassesBrandsHidesEmptyClassesAndOpensABrand() {
		MainActivity main = openMain();
		MainActivityTest.tab(main, R.id.radio_5);
		View brands = main.findViewById(R.id.fragment_container5);
		// Both conditions are awaited together: the brand list and the hiding of classes without
		// brands can finish in either order.
		Screens.waitFor(() -> ((ListView) brands.findViewById(R.id.GV_DataBind)).getChildCount() == 1
				&& main.findViewById(R.id.radio_brand10).getVisibility() == View.GONE);
		assertTrue(main.findViewById(R.id.radio_brand9).isShown());
		// Row texts in order: brand name, brand discount, days left, then the first product's
		// price and discount.
		List<String> row = Screens.texts(brands);
		assertEquals("品牌女装1", row.get(0));
		assertEquals("4.7折起", row.get(1));
		assertEquals("剩2天", row.get(2));
		assertEquals("￥18.8", row.get(3));
		assertEquals("1.6折", row.get(4));

		main.findViewById(R.id.radio_brand2).performClick();
		Screens.waitFor(() -> Screens.texts(main.findViewById(R.id.fragment_container5)).contains("品牌男装2"));

		main.findViewById(R.id.fragment_container5).findViewById(R.id.brandTab).performClick();
		Intent brand = nextStarted();
		assertEquals(brandProduct.class.getName(), brand.getComponent().getClassName());
		// The brand's id, title, discount text and image address travel as extras, and
		// brandProduct shows the title and discount in its header.
		assertEquals(2, brand.getIntExtra("brandid", 0));
		assertEquals("品牌男装2", brand.getStringExtra("ctitle"));
		assertEquals("4.6折起", brand.getStringExtra("disc"));
		assertEquals("http://img.example/brand/2.png", brand.getStringExtra("curl"));

		brandProduct products = open(brandProduct.class, brand);
		assertEquals("品牌男装2", ((TextView) products.findViewById(R.id.top_category)).getText().toString());
		assertEquals("4.6折起", ((TextView) products.findViewById(R.id.brandDisc)).getText().toString());
		assertEquals(3, FirstPageTest.loaded(products));
		for (int i = 0; i < 3; i++) {
			// The three products may come in any order, so each name is matched against the
			// pattern rather than compared by position.
			assertTrue(FirstPageTest.name(products, i).matches("(男士T恤|休闲裤|衬衫|夹克) 4[678]号"));
		}
	}

	@Test
	public void aLastDaySaleShowsHoursLeftAndAReusedRowOnlyItsBrand() {
		BrandActivity last = open(BrandActivity.class, new Intent().putExtra("actid", 97).putExtra("ctitle", "最后疯抢"));
		Screens.waitFor(() -> Screens.texts(last).contains("品牌特卖11"));
		// A sale ending within a day shows hours left instead of days.
		assertTrue(Screens.texts(last).contains("剩19小时"));
		assertFalse(Screens.texts(last).contains("品牌女装1"));

		ListView list = (ListView) last.findViewById(R.id.GV_DataBind);
		BrandGridviewAdapter adapter = (BrandGridviewAdapter) list.getAdapter();
		ProductBrand shown = (ProductBrand) adapter.getItem(0);
		ProductBrand withoutProducts = new ProductBrand();
		withoutProducts.Name = "品牌无货";
		withoutProducts.DisCount = shown.DisCount;
		withoutProducts.EndDateStr = shown.EndDateStr;
		adapter.addItem(withoutProducts);
		// Row 0's view is passed back as the recycled view for a brand with no ProductInfo; the
		// row must show only name, discount and time left, with none of the previous brand's
		// product texts.
		String discount = Screens.texts(list.getChildAt(0)).get(1);
		View row = adapter.getView(adapter.getCount() - 1, list.getChildAt(0), list);
		assertEquals(Arrays.asList("品牌无货", discount, "剩19小时"), Screens.texts(row));
	}
}
