/*
 * Converts the digits of a text to Persian ones by handing it to NumberUtils.toPersianDigits.
 */
package digits;

import com.dalrorix.app.utils.NumberUtils;

/** Digits shown in Persian. */
public final class DigitUtils {

    private DigitUtils() {
    }

    public static String convert(String text) {
        return NumberUtils.toPersianDigits(text);
    }
}
