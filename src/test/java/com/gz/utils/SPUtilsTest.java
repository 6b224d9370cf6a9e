/*
 * Writes and reads named SharedPreferences files through SPUtils, using the Robolectric
 * application context. The typed getters answer null, 0 or false for a missing key or file, or the
 * default when one is passed. saveObject stores an object's fields under keys of the form
 * SimpleClassName_field, and getObject rebuilds the int, boolean and String fields from them.
 */
package com.gz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    public static class Rider {
        public int age;
        public boolean online;
        public String name;
        public double score;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesAndTheirDefaults() {
        SPUtils.saveString(context, "prefs", "city", "北京");
        SPUtils.saveInt(context, "prefs", "count", 5);
        SPUtils.saveBoolean(context, "prefs", "on", true);
        assertEquals("北京", SPUtils.getString(context, "prefs", "city"));
        assertEquals(5, SPUtils.getInt(context, "prefs", "count"));
        assertTrue(SPUtils.getBoolean(context, "prefs", "on"));

        assertNull(SPUtils.getString(context, "prefs", "missing"));
        assertEquals("d", SPUtils.getString(context, "prefs", "missing", "d"));
        assertEquals(0, SPUtils.getInt(context, "prefs", "missing"));
        assertEquals(9, SPUtils.getInt(context, "prefs", "missing", 9));
        // A key saved in "prefs" is not visible from the "other" file.
        assertFalse(SPUtils.getBoolean(context, "other", "on"));
    }

    @Test
    public void objectsRoundTripTheirIntBooleanAndStringFields() {
        Rider rider = new Rider();
        rider.age = 30;
        rider.online = true;
        rider.name = "王五";
        rider.score = 4.5;
        SPUtils.saveObject(context, "rider", rider);
        // The key is the class's simple name, an underscore and the field name, so age is stored
        // under Rider_age.
        assertEquals(30, SPUtils.getInt(context, "rider", "Rider_age"));

        Rider back = SPUtils.getObject(context, "rider", Rider.class);
        assertEquals(30, back.age);
        assertTrue(back.online);
        assertEquals("王五", back.name);
        // The double score comes back as 0.0, not 4.5.
        assertEquals(0.0, back.score, 0);

        rider.name = null;
        SPUtils.saveObject(context, "rider", rider);
        // Saving again with name null overwrites the stored name, which then reads back as null.
        assertNull(SPUtils.getObject(context, "rider", Rider.class).name);
        // Asking the same file for an Integer yields null.
        assertNull(SPUtils.getObject(context, "rider", Integer.class));
    }
}
