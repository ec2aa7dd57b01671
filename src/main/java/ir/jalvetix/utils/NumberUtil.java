package ir.jalvetix.utils;

import android.content.Context;

/**
 * Digits of a text between Latin and Persian forms (the older screens' helper).
 */
public class NumberUtil {

    public NumberUtil(Context context) {
    }

    public String toPersianNumber(String text) {
        return TextFormatter.toPersianDigits(text);
    }

    public String toLatinNumber(String text) {
        return TextFormatter.toEnglishDigits(text);
    }
}
