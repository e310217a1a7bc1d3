package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ce.MyLayout.SlideLinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SlideLinearLayoutTest extends AppTest {

	@Test
	public void slidesOutAndBackOnAlternateCalls() {
		SlideLinearLayout layout = new SlideLinearLayout(RuntimeEnvironment.getApplication(), null);
		layout.beginScroll(true, 200, 100);
		assertTrue(layout.Ishow());
		idle(150);
		layout.computeScroll();
		assertEquals(-200, layout.getScrollX());

		layout.beginScroll(false, 200, 100);
		assertFalse(layout.Ishow());
		idle(150);
		layout.computeScroll();
		assertEquals(0, layout.getScrollX());
	}
}
