package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WorthTest extends AppTest {

	static List<String> names(View grid) {
		List<String> names = new ArrayList<String>();
		for (View name : Screens.all(grid, R.id.ProducName)) {
			names.add(((TextView) name).getText().toString());
		}
		return names;
	}

	@Test
	public void worthTabListsACategoryInTwoColumnsPagesOnPullUpAndOpensAProduct() {
		MainActivity main = openMain();
		MainActivityTest.tab(main, R.id.radio_2);
		View worth = main.findViewById(R.id.fragment_container2);
		Screens.waitFor(() -> names(worth).size() == 40);
		StaggeredGridView grid = (StaggeredGridView) worth.findViewById(R.id.GV_DataBind);
		ViewGroup columns = (ViewGroup) grid.getChildAt(0);
		assertEquals(20, ((ViewGroup) columns.getChildAt(0)).getChildCount());
		assertEquals(20, ((ViewGroup) columns.getChildAt(1)).getChildCount());
		assertEquals("连衣裙 1号", names(columns.getChildAt(0)).get(0));
		assertEquals("半身裙 3号", names(columns.getChildAt(1)).get(0));

		grid.scrollTo(0, columns.getHeight());
		drag(worth.findViewById(R.id.main_pull_refresh_view), -200);
		Screens.waitFor(() -> names(worth).size() == 54);
		assertTrue(names(worth).contains("台灯 81号"));

		main.findViewById(R.id.radio_zdg1).performClick();
		Screens.waitFor(() -> names(main.findViewById(R.id.fragment_container2)).size() == 30);
		for (String name : names(main.findViewById(R.id.fragment_container2))) {
			int id = Integer.parseInt(name.replaceAll("\\D", ""));
			assertTrue(name, id <= 45 && id % 3 != 2);
		}

		Screens.all(main.findViewById(R.id.fragment_container2), R.id.itemtable).get(0).performClick();
		Intent product = nextStarted();
		assertEquals(ContentActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("连衣裙 1号", product.getStringExtra("Productname"));
		assertEquals("http://item.app-vendor.example/item/1", product.getStringExtra("producturl"));
		assertEquals("0", product.getStringExtra("showprice"));
	}
}
