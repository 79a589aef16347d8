/*
 * Checks the static Prefs wrapper over shared preferences. Before initPrefs, writes are dropped
 * and getters return false, 0, 0L or the empty string. After it, writes land in the file named
 * config. A later initPrefs(null) keeps the preferences already set, so earlier values stay
 * readable.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void dropsWritesBeforeInitThenStoresInTheFirstFile() {
        // Resetting both static fields returns Prefs to its uninitialized state, whatever earlier
        // tests did.
        Prefs.preferences = null;
        Prefs.editor = null;
        Prefs.putBoolean("flag", true);
        Prefs.putInt("count", 3);
        assertFalse(Prefs.getBoolean("flag"));
        assertEquals(0, Prefs.getInt("count"));
        assertEquals(0L, Prefs.getLong("time"));
        assertEquals("", Prefs.getString("name"));

        Context context = RuntimeEnvironment.getApplication();
        Prefs.initPrefs(context);
        // Initializing does not replay the writes dropped before it.
        assertFalse(Prefs.getBoolean("flag"));
        assertEquals("", Prefs.getString("name"));
        Prefs.putBoolean("flag", true);
        Prefs.putInt("count", 3);
        Prefs.putLong("time", 42L);
        Prefs.putString("name", "x");
        // Reads straight from the platform file to confirm which file Prefs wrote to.
        assertTrue(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("flag", false));

        Prefs.initPrefs(null);
        assertTrue(Prefs.getBoolean("flag"));
        assertEquals(3, Prefs.getInt("count"));
        assertEquals(42L, Prefs.getLong("time"));
        assertEquals("x", Prefs.getString("name"));
    }
}
