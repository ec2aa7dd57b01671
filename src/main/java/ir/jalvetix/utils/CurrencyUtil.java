package ir.jalvetix.utils;

import android.text.Editable;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;

/**
 * The currency prices are shown in, and typed search text as plain text.
 */
public class CurrencyUtil {

    /** The name of the currency (rial) after a price. */
    public static String getCurrency() {
        return GlobalApplication.getAppContext().getString(R.string.rial);
    }

    public static String getCurrencyUnit() {
        return getCurrency();
    }

    public static String getCurrencyName() {
        return getCurrency();
    }

    /** The typed text with Latin digits and Persian letters, as city names are kept. */
    public static String toText(Editable editable) {
        return editable == null ? "" : TextFormatter.normalize(editable.toString());
    }

    public static String normalize(Editable editable) {
        return toText(editable);
    }
}
