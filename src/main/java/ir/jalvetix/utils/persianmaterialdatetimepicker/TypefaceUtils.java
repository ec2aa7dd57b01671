/*
 * Loads fonts from the app assets on demand and keeps each one in a static map, keyed by the name
 * without the ".ttf" suffix.
 */
package ir.jalvetix.utils.persianmaterialdatetimepicker;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts, each loaded once from the assets ("&lt;name&gt;.ttf").
 */
public class TypefaceUtils {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized because the shared HashMap is not thread-safe; entries are never removed.
     */
    public static synchronized Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
