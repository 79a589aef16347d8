/*
 * Helpers that turn null into a default: empty text for strings, zero for numbers. nonNull is the
 * same as orEmpty.
 */
package app.net.common.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String nonNull(String value) {
        return orEmpty(value);
    }

    public static int orZero(Integer value) {
        return value == null ? 0 : value;
    }
}
