/*
 * Animator listener that acts only when an animation ends without being cancelled. It first swaps
 * in a pending menu when the bar's R holds a nonzero id, then passes the stored menu view, int and
 * flag to the bar's v, together with whether a swap took place.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuRestoreListener extends AnimatorListenerAdapter {
    public MenuRestoreListener(
            BottomAppBar bottomAppBar, ActionMenuView mv, int newFabAlignmentMode, boolean newFabAttached) {
        this.bar = bottomAppBar;
        this.menuView = mv;
        this.mode = newFabAlignmentMode;
        this.animate = newFabAttached;
    }

    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int mode;
    public final boolean animate;
    // set when the animation was cancelled
    public boolean cancelled;

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android still calls onAnimationEnd after a cancel, so this flag is what makes a
        // cancelled run skip all the menu work.
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {
            boolean toolbarMenuChanged = this.bar.R != 0;
            if (toolbarMenuChanged) {
                int poppedMenuId = this.bar.R;
                // R is zeroed before the menu is rebuilt, so the pending id is used once and a
                // later end does not apply it again.
                this.bar.R = 0;
                this.bar.getMenu().clear();
                this.bar.k(poppedMenuId);
            }
            this.bar.v(
                    this.menuView, this.mode, this.animate, toolbarMenuChanged);
        }
    }
}
