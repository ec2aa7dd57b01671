/*
 * Animator listener that, when an animation ends, sets the field d of its
 * HideBottomViewOnScrollBehavior to null.
 */
package ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class HideAnimationListener extends AnimatorListenerAdapter {
    public final HideBottomViewOnScrollBehavior behavior;

    public HideAnimationListener(HideBottomViewOnScrollBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancellation, so the reset happens either way.
        behavior.d = null;
    }
}
