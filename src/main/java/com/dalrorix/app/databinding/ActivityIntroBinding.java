/*
 * Takes its parts one setter at a time and reruns bind after each, which applies whatever has been
 * set so far; setters may come in any order, and no pager work happens until a ViewPager is set.
 * bind finds the IntroActivity from the root's context and, once both it and the action layout are
 * present, makes a tap on the layout call goToPreviousSlide with the pager's current item.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrorix.app.global.activity.IntroActivity;

/**
 * Binding of activity_intro_home: the pager gets its adapter, its page listener and the last slide
 * as its page, and the action button steps back through the slides (the screen's
 * goToPreviousSlide) until the first, which opens the home.
 */
public final class ActivityIntroBinding extends LayoutBinding {

    private RelativeLayout actionLayout;
    private PagerAdapter adapter;
    private int slideCount;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ActivityIntroBinding(View root) {
        super(root);
    }

    public void setActionLayout(RelativeLayout actionLayout) {
        this.actionLayout = actionLayout;
        bind();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        bind();
    }

    public void setSlideCount(int slideCount) {
        this.slideCount = slideCount;
        bind();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        bind();
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        bind();
    }

    private void bind() {
        if (viewPager == null) return;
        // Set only when the pager holds a different adapter, so later setters' bind calls don't
        // reset it each time.
        if (adapter != null && viewPager.getAdapter() != adapter) IntroActivity.setAdapter(viewPager, adapter);
        if (pageChangeListener != null) IntroActivity.resetPageListener(viewPager, pageChangeListener);
        // Runs on every bind while an adapter is set, so each later setter call moves the pager to
        // item slideCount again; slideCount is 0 until setSlideCount is called.
        if (adapter != null) IntroActivity.setCurrentItem(viewPager, slideCount);
        final IntroActivity activity = contextOf(getRoot(), IntroActivity.class);
        // With no IntroActivity in the root's context, the tap is left unwired.
        if (actionLayout != null && activity != null) {
            // Copied into final locals so the lambda keeps the layout and pager of this call, not
            // fields a later setter could change.
            final RelativeLayout action = actionLayout;
            final ViewPager pager = viewPager;
            action.setOnClickListener(v -> activity.goToPreviousSlide(action, pager.getCurrentItem()));
        }
    }
}
