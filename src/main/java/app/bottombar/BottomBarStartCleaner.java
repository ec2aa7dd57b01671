/*
 * Listener bound to a single BottomAppBar. It ignores animation start and sets the bar's N field
 * to null when the animation ends.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Clears the bar's animator reference once the animation ends.
 */
public final class BottomBarStartCleaner extends AnimatorListenerAdapter {
    public BottomBarStartCleaner(BottomAppBar bar) {
        this.bar = bar;
    }

    public final BottomAppBar bar;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancelled animations also reach this, because Animator delivers onAnimationEnd after
        // onAnimationCancel.
        this.bar.N = null;
    }
}
