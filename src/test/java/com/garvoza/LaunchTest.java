/*
 * Checks the launch path: the MainLoading splash finishes after 2 s and opens MainGuid on a first
 * launch, and MainActivity with to=index on a later one. launch asserts that nothing starts at 1.9
 * s and returns the activity started at 2 s. The guide's button also opens MainActivity with
 * to=index.
 */
package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	private Intent launch() {
		MainLoading splash = Robolectric.buildActivity(MainLoading.class).setup().get();
		idle(1900);
		assertNull(nextStarted());
		idle(100);
		assertTrue(splash.isFinishing());
		return nextStarted();
	}

	@Test
	public void newUserGetsTheGuideThenTheFirstPageAndReturnsStraightToIt() {
		Intent guide = launch();
		assertEquals(MainGuid.class.getName(), guide.getComponent().getClassName());
		MainGuid guid = open(MainGuid.class, guide);
		guid.findViewById(R.id.buttonGo).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("index", main.getStringExtra("to"));
		assertTrue(guid.isFinishing());

		Intent again = launch();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("index", again.getStringExtra("to"));
	}
}
