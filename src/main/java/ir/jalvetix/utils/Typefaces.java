/*
 * Loads fonts from res/font by resource name and caches each in a static map, so the lookup and
 * load happen only on a name's first call. Names without a font resource get Typeface.DEFAULT,
 * which is cached too.
 */
package ir.jalvetix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Map;

/** The app's fonts by name (res/font), each loaded once. */
public class Typefaces {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            int id = context.getResources().getIdentifier(name, "font", context.getPackageName());
            // An id of 0 means getIdentifier found no font resource with this name.
            typeface = id == 0 ? Typeface.DEFAULT : ResourcesCompat.getFont(context, id);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
