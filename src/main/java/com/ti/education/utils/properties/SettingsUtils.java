package com.ti.education.utils.properties;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SettingsUtils {

  private static final Logger LOG = Logger.getLogger(SettingsUtils.class.getName());

  private SettingsUtils() { }

/**
     * Ensure that a property value which needs to be an integer actually parses to an integer.  If the parsing fails,
     * simply return the default value.
     *
     * @param property     Integer value in string format
     * @param defaultValue Default value to use if property parsing fails
     * @return an integer value
     */
    public static int validateIntPropery(final String property, final int defaultValue) {
        // Equal bounds (0, 0) turn off the range check, so any parsable int is accepted.
        return validateIntPropery(property, defaultValue, 0, 0);
    }

    /**
     * Ensure that a property value which needs to be an integer has a value within a range, and that the
     * parsing succeeds.  If the value is outside of the range, or the parsing fails,
     * simply return the default value.
     *
     * @param property     Integer value in string format
     * @param defaultValue Default value to use if property parsing fails, or the value is outside the range.
     * @param lowValue     low value of range to check; to skip the range check, set low and high values equal
     * @param highValue    high value of the range to check
     * @return an integer value
     */
    public static int validateIntPropery(String property, int defaultValue, int lowValue, int highValue) {
        int value = defaultValue;
        try {
            if (property != null) {
                value = Integer.parseInt(property);
                // When the bounds are unequal the range is inclusive at both ends. A value out of
                // range is replaced by defaultValue and logged.
                if (lowValue != highValue && (value < lowValue || value > highValue)) {
                    value = defaultValue;
                    LOG.log(Level.WARNING,
                            "Unable to read or invalid property:" + property + "... setting the default value: "
                                    + defaultValue);
                }
            }
        } catch (Exception e) {
            // A NumberFormatException, for example from "" or "12a", ends up here and gives
            // defaultValue. A null property gives defaultValue without any warning.
            value = defaultValue;
            LOG.log(Level.WARNING,
                    "Unable to read or invalid property:" + property + "... setting the default value: " + defaultValue);
        }
        return value;
    }

    /**
     * Validates property string which should represent a boolean value, and returns the boolean
     * value of the string.
     *
     * @param property     property string which should represent a boolean value.
     * @param defaultValue boolean value of the parameter if there is an error converting the property string's value.
     * @return boolean value of the property string.
     */
    public static boolean validateBooleanProperty(String property, boolean defaultValue) {
        boolean value = defaultValue;

        try {
            if (property != null && !property.isEmpty()) {
                // Boolean.parseBoolean never throws; any non-empty text other than a
                // case-insensitive "true" gives false, not defaultValue.
                value = Boolean.parseBoolean(property);
            } else {
                // Only null or empty input uses defaultValue here, with a warning.
                value = defaultValue;
                LOG.log(Level.WARNING, "Unable to read property:" + property + "... setting the default value: " + defaultValue);
            }
        } catch (Exception e) {
            value = defaultValue;
            LOG.log(Level.WARNING, "Unable to read property:" + property + "... setting the default value: " + defaultValue);
        }

        return value;
    }

}
