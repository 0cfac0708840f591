/*
 * Saves a boolean through one PrefUtils and reads it back through a fresh PrefUtils on the same
 * application. This shows both use the same preferences store.
 */
package com.tornedor.ncc;

import static org.junit.Assert.assertTrue;

import com.tornedor.ncc.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void aSavedFlagIsReadBackByAnotherInstance() {
        PrefUtils.saveBooleanValue(new PrefUtils(RuntimeEnvironment.getApplication()).editor(),
                PrefUtils.pref_isLoggedIn, true);
        // The default false makes the assertion fail if the save never reached the store.
        assertTrue(new PrefUtils(RuntimeEnvironment.getApplication()).getPrefs()
                .getBoolean(PrefUtils.pref_isLoggedIn, false));
    }
}
