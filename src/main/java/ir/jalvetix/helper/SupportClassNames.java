package ir.jalvetix.helper;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The build links the AndroidX resources only (the support library's own don't link beside them,
 * see README), so the appcompat and design layouts the support library inflates (its window
 * decor, dialogs, snackbars) name AndroidX classes. For the older version's screens, which use the
 * support library (its account screens too, plain activities though they are), those names are
 * turned into the support library's classes of the same role when inflated; every other view is
 * inflated by the screen's AppCompat delegate as usual.
 */
public class SupportClassNames implements Application.ActivityLifecycleCallbacks {

    private static final String[][] PACKAGES = {
            {"androidx.appcompat.widget.", "android.support.v7.widget."},
            {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
            {"androidx.appcompat.view.", "android.support.v7.view."},
            {"androidx.appcompat.app.", "android.support.v7.app."},
            {"androidx.core.widget.", "android.support.v4.widget."},
            {"androidx.recyclerview.widget.", "android.support.v7.widget."},
            {"androidx.viewpager.widget.", "android.support.v4.view."},
            {"androidx.coordinatorlayout.widget.", "android.support.design.widget."},
            {"com.google.android.material.snackbar.", "android.support.design.internal."},
            {"com.google.android.material.snackbar.", "android.support.design.widget."},
            {"com.google.android.material.internal.", "android.support.design.internal."},
            {"com.google.android.material.", "android.support.design.widget."},
    };
    private static final Map<String, String> found = new HashMap<>();

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if ((activity instanceof FragmentActivity || activity instanceof AccountAuthenticatorActivity) && inflater.getFactory2() == null)
            LayoutInflaterCompat.setFactory2(inflater, new Factory(activity));
    }

    /** The support class for an AndroidX class name; null when the name is no AndroidX class. */
    static String supportName(String name) {
        if (found.containsKey(name))
            return found.get(name);
        String match = null;
        for (String[] pair : PACKAGES) {
            if (match == null && name.startsWith(pair[0])) {
                String candidate = pair[1] + name.substring(pair[0].length()).replaceFirst("^\\w+\\.(?=[A-Z])", "");
                try {
                    Class.forName(candidate, false, SupportClassNames.class.getClassLoader());
                    match = candidate;
                } catch (ClassNotFoundException ignore) {
                }
            }
        }
        found.put(name, match);
        return match;
    }

    /**
     * A view of a support CoordinatorLayout whose behavior the layout names by its AndroidX class
     * (the design layouts' @string/bottom_sheet_behavior ...): the support class of the same role is
     * kept as the constructor of that name, where the CoordinatorLayout looks up behaviors by name.
     */
    @SuppressWarnings("unchecked")
    private static void registerBehavior(Context context, AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (!attrs.getAttributeName(i).equals("layout_behavior"))
                continue;
            int id = attrs.getAttributeResourceValue(i, 0);
            String name = id != 0 ? context.getString(id) : attrs.getAttributeValue(i);
            String support = supportName(name);
            if (support == null)
                return;
            try {
                Field field = CoordinatorLayout.class.getDeclaredField("sConstructors");
                field.setAccessible(true);
                ThreadLocal<Map<String, Constructor<?>>> constructors = (ThreadLocal<Map<String, Constructor<?>>>) field.get(null);
                if (constructors.get() == null)
                    constructors.set(new HashMap<String, Constructor<?>>());
                constructors.get().put(name, Class.forName(support).getConstructor(Context.class, AttributeSet.class));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static class Factory implements LayoutInflater.Factory2 {
        private final Activity activity;

        Factory(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            if (parent instanceof CoordinatorLayout)
                registerBehavior(context, attrs);
            String support = supportName(name);
            if (support != null) {
                try {
                    return LayoutInflater.from(context).createView(support, null, attrs);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return activity instanceof AppCompatActivity
                    ? ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs) : null;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
