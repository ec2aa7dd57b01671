package app.util;

public final class StringUtils {

    /**
     * Appends the length of the value modulo the given number, e.g. 3 for a 13-letter value and 10.
     */
    public static void appendLengthMod(String value, int modulo, StringBuilder builder) {
        builder.append(value.length() % modulo);
    }
}
