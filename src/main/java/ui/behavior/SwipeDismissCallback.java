/*
 * Accessibility dismiss action for a view. When the behavior's s(view) returns true, it moves the
 * view by its full width, makes it fully transparent and returns true; otherwise it leaves the
 * view alone and returns false.
 */
package ui.behavior;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import accessibility.ViewCommand;

import viewcompat.ViewAnimatorSupport;
import viewcompat.ViewSupport;

import java.util.WeakHashMap;

public final class SwipeDismissCallback implements ViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean perform(View view) {
        if (behavior.s(view)) {
            WeakHashMap<View, ViewAnimatorSupport> animators = ViewSupport.animators;
            boolean swipeLeft = false;
            boolean isRtl = ViewSupport.LayoutDirection.get(view) == 1;
            // Field c and the layout direction choose the side: c 0 in right-to-left or c 1 in
            // left-to-right moves the view left, and any other case moves it right.
            if ((behavior.c == 0 && isRtl) || (behavior.c == 1 && !isRtl)) {
                swipeLeft = true;
            }
            int width = view.getWidth();
            if (swipeLeft) {
                // Example: width 300, c 1 and left-to-right give an offset of -300.
                width = -width;
            }
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

}
