package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zhe.entities.ProductList;

import org.junit.Test;

public class SearchTest extends AppTest {

	@Test
	public void categoryButtonsListOnlyTheirProducts() {
		MainActivity main = openMain();
		MainActivityTest.tab(main, R.id.radio_3);
		View search = main.findViewById(R.id.fragment_container3);
		assertTrue(search.isShown());
		search.findViewById(R.id.radio_13).performClick();
		Intent older = nextStarted();
		assertEquals(product_list.class.getName(), older.getComponent().getClassName());
		assertEquals("中老年", older.getStringExtra("ctitle"));
		product_list list = open(product_list.class, older);
		assertEquals("中老年", ((TextView) list.findViewById(R.id.top_category)).getText().toString());
		assertEquals(5, FirstPageTest.loaded(list));
		assertEquals("连衣裙 1号", FirstPageTest.name(list, 0));
		assertEquals("雪纺衫 37号", FirstPageTest.name(list, 4));

		search.findViewById(R.id.radio_11).performClick();
		product_list cheap = open(product_list.class, nextStarted());
		assertEquals(11, FirstPageTest.loaded(cheap));
		for (int i = 0; i < 11; i++) {
			assertEquals(9.9, ((ProductList) FirstPageTest.list(cheap).getAdapter().getItem(i)).NewPrice, 0);
		}

		SearchActivity screen = open(SearchActivity.class, new Intent());
		screen.findViewById(R.id.radio_14).performClick();
		Intent today = nextStarted();
		assertEquals("1", today.getStringExtra("daynews"));
		assertEquals(11, FirstPageTest.loaded(open(product_list.class, today)));
	}

	private static SearchWordActivity search(String word) {
		SearchWordActivity screen = open(SearchWordActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.searchKey)).setText(word);
		screen.findViewById(R.id.buttonsearch).performClick();
		return screen;
	}

	@Test
	public void keywordSearchKeepsAHistoryAndListsMatches() {
		assertFalse(search("  ").isFinishing());
		assertEquals("必须填写搜索的产品名", toast());

		assertTrue(search("裙").isFinishing());
		Intent result = nextStarted();
		assertEquals("裙", result.getStringExtra("ckey"));
		SearchWordResultActivity found = open(SearchWordResultActivity.class, result);
		assertEquals(18, FirstPageTest.loaded(found));
		for (int i = 0; i < 18; i++) {
			assertTrue(FirstPageTest.name(found, i).contains("裙"));
		}
		search("面膜");
		nextStarted();
		search("裙");
		nextStarted();

		SearchWordActivity history = open(SearchWordActivity.class, new Intent());
		ListView rows = (ListView) history.findViewById(R.id.searchKeyHistory);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("裙", rows.getAdapter().getItem(0));
		assertEquals("面膜", rows.getAdapter().getItem(1));
		Screens.waitFor(() -> rows.getChildCount() == 2);
		rows.getChildAt(1).performClick();
		assertEquals("面膜", nextStarted().getStringExtra("ckey"));

		history.findViewById(R.id.buttonClear).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		assertFalse(history.findViewById(R.id.hisTitle).isShown());
		assertEquals(0, ((ListView) open(SearchWordActivity.class, new Intent()).findViewById(R.id.searchKeyHistory))
				.getAdapter().getCount());
	}

	@Test
	public void aSearchWithNoMatchShowsTheNoContentPanelAndAPullUpEnds() {
		SearchWordResultActivity found = open(SearchWordResultActivity.class, new Intent().putExtra("ckey", "潜水艇"));
		Screens.waitFor(() -> found.findViewById(R.id.no_content_layout).isShown());
		assertFalse(found.findViewById(R.id.error).isShown());
		android.view.ViewGroup pull = (android.view.ViewGroup) found.findViewById(R.id.main_pull_refresh_view);
		drag(pull, -200);
		assertTrue(pull.getChildAt(2).isShown());
		Screens.waitFor(() -> !pull.getChildAt(2).isShown());
	}
}
