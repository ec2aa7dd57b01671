package ir.jalvetix.utils;

import android.content.Context;

import com.dalrorix.app.utils.NumberUtils;

/** Numbers as the screens show them: western digits written as Persian ones. */
public class CurrencyFormatter {

    public CurrencyFormatter(Context context) {
    }

    public String format(String text) {
        return NumberUtils.toPersianDigits(text);
    }

    public String toLocalDigits(String text) {
        return format(text);
    }

    public String localizeDigits(String text) {
        return format(text);
    }
}
