package ir.jalvetix.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * A {@link CoordinatorLayout.Behavior} for a footer View which implements the scroll quick return
 * pattern.
 */
public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * CoordinatorLayout uses this (Context, AttributeSet) constructor when the behavior is named
     * in layout XML.
     */
    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These flags mark an animation in flight, so repeated scroll events do not restart it. The
     * cancel handlers also read them to see whether the opposite animation took over.
     */
    private boolean hiding;
    private boolean showing;
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are tracked. Returning false for horizontal ones means no
        // pre-scroll callbacks arrive for them.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * This is the sum of dy since the last direction change. Positive means scrolling down,
     * negative means scrolling up.
     */
    private int scrollOffset;

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
            // if the scroll direction has been reversed, stop any in-progress animation and
            // make sure we're not stuck in a partial state
            child.animate().cancel();
            scrollOffset = 0;
        }

        // Nothing is written to consumed, so the scrolling content still receives the whole dy.
        scrollOffset += dy;
        // The footer hides only after the downward scroll exceeds its own height. For a 120 px
        // footer, steps of 50, 50 and 30 reach 130 and trigger the hide.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
            hide(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !showing) {
            show(child);
        }
    }

    private void hide(final View child) {
        hiding = true;
        // Translating by its own height slides the footer fully below its resting position.
        ViewPropertyAnimator animator = child.animate().translationY(child.getHeight()).setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hiding = false;
                // GONE is set only when the slide finishes. That is why onNestedPreScroll cannot
                // start a show until the hide has completed.
                child.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hiding = false;
                if (!showing) {
                    // if we're not in the middle of showing the view, we should be back at zero
                    // offset, so we should be shown (in a partial way obviously)
                    show(child);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

        });
        animator.start();
    }

    private void show(final View child) {
        showing = true;
        ViewPropertyAnimator animator = child.animate().translationY(0).setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible before it moves, so the slide-in can be seen.
                child.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                showing = false;
                if (!hiding) {
                    // if we're not in the middle of hiding the view, we should be back at full
                    // offset, so we should be hidden
                    hide(child);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }
}
