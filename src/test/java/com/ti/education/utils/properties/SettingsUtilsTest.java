/*
 * Checks how SettingsUtils turns string settings into ints and booleans, falling back to the
 * caller's default for null, malformed or out-of-range input.
 */
package com.ti.education.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsUtilsTest {

    @Test
    public void validateIntProperyReadsTheIntOrGivesTheDefault() {
        assertEquals(42, SettingsUtils.validateIntPropery("42", 7));
        assertEquals(7, SettingsUtils.validateIntPropery(null, 7));
        assertEquals(7, SettingsUtils.validateIntPropery("12a", 7));
    }

    @Test
    public void validateIntProperyChecksAnInclusiveRangeUnlessTheBoundsAreEqual() {
        assertEquals(0, SettingsUtils.validateIntPropery("0", 7, 0, 100));
        assertEquals(100, SettingsUtils.validateIntPropery("100", 7, 0, 100));
        assertEquals(7, SettingsUtils.validateIntPropery("101", 7, 0, 100));
        assertEquals(7, SettingsUtils.validateIntPropery("-1", 7, 0, 100));
        // Equal bounds, 5 and 5, switch the range check off, so 500 is kept and not replaced by 7.
        assertEquals(500, SettingsUtils.validateIntPropery("500", 7, 5, 5));
    }

    @Test
    public void validateBooleanPropertyIsTrueOnlyForTrueAndDefaultsWhenEmpty() {
        assertTrue(SettingsUtils.validateBooleanProperty("TRUE", false));
        // Anything other than "true", in any case, is false even when the default is true.
        assertFalse(SettingsUtils.validateBooleanProperty("yes", true));
        assertTrue(SettingsUtils.validateBooleanProperty(null, true));
        // Null and the empty string both give the default instead of false.
        assertTrue(SettingsUtils.validateBooleanProperty("", true));
    }
}
