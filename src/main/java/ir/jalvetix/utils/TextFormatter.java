package ir.jalvetix.utils;

/**
 * Text helpers of the older version: digits between Latin and Persian forms, prices with
 * thousands separators, and Arabic letters turned into their Persian forms for searching.
 */
public class TextFormatter {

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    public static String toPersianDigits(String text) {
        if (text == null)
            return null;
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray())
            out.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        return out.toString();
    }

    /** Persian and Arabic-Indic digits become Latin ones. */
    public static String toEnglishDigits(String text) {
        if (text == null)
            return null;
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '۰' && c <= '۹')
                out.append((char) ('0' + (c - '۰')));
            else if (c >= '٠' && c <= '٩')
                out.append((char) ('0' + (c - '٠')));
            else
                out.append(c);
        }
        return out.toString();
    }

    public static String localizeDigits(String text) {
        return toPersianDigits(text);
    }

    public static String format(String text) {
        return toPersianDigits(text);
    }

    /** A count in Persian digits. */
    public static String localizeNumber(Integer number) {
        return toPersianDigits(String.valueOf(number));
    }

    public static String formatDigits(String text) {
        return toPersianDigits(text);
    }

    public static String formatNumber(String text) {
        return toPersianDigits(text);
    }

    public static String formatForDisplay(String text) {
        return toPersianDigits(text);
    }

    public static String normalizeDigits(String text) {
        return toEnglishDigits(text);
    }

    /** An amount typed or shown with separators and Persian digits, as plain Latin digits. */
    public static String normalizeAmount(String text) {
        return text == null ? null : toEnglishDigits(text).replace(",", "").replace("٬", "").trim();
    }

    /** Groups the digits of a whole amount by thousands: "1500000" gives "1,500,000". */
    public static String formatPrice(String price) {
        if (price == null)
            return null;
        String digits = normalizeAmount(price);
        boolean persian = !digits.equals(price.replace(",", "").trim());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0 && Character.isDigit(digits.charAt(i - 1)))
                out.append(',');
            out.append(digits.charAt(i));
        }
        return persian ? toPersianDigits(out.toString()) : out.toString();
    }

    /** Arabic yeh and kaf become the Persian letters, so typed text matches stored names. */
    public static String normalize(String text) {
        return text == null ? null : text.replace('ي', 'ی').replace('ك', 'ک');
    }

    public static String normalizeForSearch(String text) {
        return text == null ? null : normalize(toEnglishDigits(text)).trim().toLowerCase();
    }

    /** The text with the app's (Persian) digits. */
    public static String toLocalDigits(String text) {
        return toPersianDigits(text);
    }

    /** A server text as shown: with Persian digits. */
    public static String formatText(String text) {
        return toPersianDigits(text);
    }
}
