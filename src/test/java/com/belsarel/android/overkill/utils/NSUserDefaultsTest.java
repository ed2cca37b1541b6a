/*
 * Checks that a crypted string is stored in another form yet read back unchanged, by a new
 * instance, after synchronize.
 */
package com.belsarel.android.overkill.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSUserDefaultsTest {

	/** A crypted value is stored as something else and read back as it was given. */
	@Test
	public void cryptedStringRoundTrip() {
		NSUserDefaults defaults = NSUserDefaults.create(RuntimeEnvironment.getApplication());
		defaults.setStringCrypted("true", "multi_weapon3_bought");
		// Synchronized before a second instance reads it, so the value must come from stored data
		// and not from the first object.
		defaults.synchronize();

		// A plain read returns the stored form, which must differ from the value given.
		assertNotEquals("true", defaults.stringForKey("multi_weapon3_bought"));
		assertEquals("true", NSUserDefaults.create(RuntimeEnvironment.getApplication()).stringForKeyCrypted("multi_weapon3_bought"));
	}
}
