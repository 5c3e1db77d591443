/*
 * Tests the counter and flag kept in the application's preferences. Each test expects the
 * defaults, 0 and false, before it writes, which depends on Robolectric giving every test a fresh
 * application.
 */
package com.priveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriveriaPreferencesTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void countsOpenings() {
        // Nothing stored yet reads as 0, and each increment adds one: 0, 1, 2.
        assertEquals(0, PriveriaPreferences.getTimesOpened(application));
        PriveriaPreferences.incrementTimesOpened(application);
        assertEquals(1, PriveriaPreferences.getTimesOpened(application));
        PriveriaPreferences.incrementTimesOpened(application);
        assertEquals(2, PriveriaPreferences.getTimesOpened(application));
    }

    @Test
    public void remembersLongClickHint() {
        // Reads false until the flag is set.
        assertFalse(PriveriaPreferences.hasLongClickHintShown(application));
        PriveriaPreferences.setLongClickHintShown(application, true);
        assertTrue(PriveriaPreferences.hasLongClickHintShown(application));
    }

}
