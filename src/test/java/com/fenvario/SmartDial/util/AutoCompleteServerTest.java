/*
 * Queries AutoComplete with a two-character prefix against the running server and asserts the
 * exact suggestion array, order included.
 */
package com.fenvario.SmartDial.util;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvario.SmartDial.stub.server.RunningServer;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search-word suggestions come from the replacement server's stored shop names. */
@RunWith(RobolectricTestRunner.class)
public class AutoCompleteServerTest {

	@Rule
	public final RunningServer server = new RunningServer();

	@Test
	public void suggestsStoredShopNames() throws Exception {
		// A one-element array lets the listener lambda hand back its result.
		final String[][] result = new String[1][];
		AutoComplete ac = new AutoComplete(RuntimeEnvironment.getApplication());
		ac.setAutoCompleteListener(r -> result[0] = r);

		ac.query("행복");
		// Polls up to 400 times, 50 ms apart (about 20 s), idling the main looper each time so a
		// callback posted there can run; a result still null afterwards fails the assert.
		for (int i = 0; i < 400 && result[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertArrayEquals(new String[] { "행복김밥 강남역점", "행복세탁소" }, result[0]);
	}
}
