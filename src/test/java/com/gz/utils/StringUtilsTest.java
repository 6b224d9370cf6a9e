/*
 * Tests StringUtils' text checks: null and whitespace-only text count as empty, trimmed "1" and
 * "true" read as true, false writes "0", a null array never holds a value, and double quotes,
 * colons and apostrophes count as error characters.
 */
package com.gz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void emptinessCountsBlankTextAsEmpty() {
        assertTrue(StringUtils.isEmptyStr(null));
        // Tabs and spaces alone still count as empty, while " a " does not.
        assertTrue(StringUtils.isEmptyStr(" \t"));
        assertFalse(StringUtils.isEmptyStr(" a "));
        assertTrue(StringUtils.isNotEmptyStr("a"));
        assertFalse(StringUtils.isNotEmptyStr(""));
    }

    @Test
    public void trueTextIsOneOrTrueAndBooleansWriteOneOrZero() {
        assertTrue(StringUtils.isTrueString(" 1 "));
        assertTrue(StringUtils.isTrueString("true"));
        assertFalse(StringUtils.isTrueString("0"));
        assertFalse(StringUtils.isTrueString(null));
        // Writing true and reading it back must give true, whatever text booleanToString chooses
        // for it.
        assertTrue(StringUtils.isTrueString(StringUtils.booleanToString(true)));
        assertEquals("0", StringUtils.booleanToString(false));
    }

    @Test
    public void arrayMembershipAndErrorCharacters() {
        assertTrue(StringUtils.isStringInArray("b", new String[]{"a", "b"}));
        assertFalse(StringUtils.isStringInArray("c", new String[]{"a", "b"}));
        // A null array answers false instead of throwing.
        assertFalse(StringUtils.isStringInArray("a", null));
        assertTrue(StringUtils.checkErrorChar("say \"hi\""));
        assertTrue(StringUtils.checkErrorChar("a:b"));
        assertTrue(StringUtils.checkErrorChar("it's"));
        assertFalse(StringUtils.checkErrorChar("plain text"));
    }
}
