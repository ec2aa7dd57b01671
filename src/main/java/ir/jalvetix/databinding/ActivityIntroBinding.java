/*
 * Keeps the intro screen's pager inputs and applies them in one pass. Each setter stores its
 * value, marks the binding dirty and requests a rebind, and executeBindings then applies whatever
 * is set. Steps whose inputs are still null are skipped, so the setters may be called in any order
 * and a later pass picks up the rest.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import co.belrario.play.global.activity.IntroActivity;

/**
 * The binding of layout activity_intro (as the data binding compiler writes it; the build has
 * none): the pager gets its adapter and page listener, and the action button steps back through
 * the slides (the last page first) until the first, which opens the app.
 */
public class ActivityIntroBinding extends ViewDataBinding {

    private IntroActivity activity;
    private RelativeLayout actionLayout;
    private PagerAdapter adapter;
    /**
     * Defaults to 0 when setLastPage is never called, so a pass with an adapter hands page 0 to
     * setPage.
     */
    private int lastPage;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    /** Set when a variable changed, until the bindings run. */
    private boolean dirty;

    public ActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public void setActivity(IntroActivity activity) {
        this.activity = activity;
        dirty = true;
        requestRebind();
    }

    public void setActionLayout(RelativeLayout actionLayout) {
        this.actionLayout = actionLayout;
        dirty = true;
        requestRebind();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        dirty = true;
        requestRebind();
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
        dirty = true;
        requestRebind();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        dirty = true;
        requestRebind();
    }

    public void setPageListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the work, so a setter called while the bindings run marks the binding
        // dirty again.
        dirty = false;
        // The adapter goes first, then the page listener, then the page. setPage shares the
        // adapter's condition, so a page is set only in a pass that also sets the adapter.
        if (viewPager != null && adapter != null)
            IntroActivity.setPagerAdapter(viewPager, adapter);
        if (viewPager != null && pageListener != null)
            IntroActivity.setPageListener(viewPager, pageListener);
        if (viewPager != null && adapter != null)
            IntroActivity.setPage(viewPager, lastPage);
        if (actionLayout != null && activity != null && viewPager != null) {
            // Each pass replaces the previous click listener, which reads the current item when
            // clicked, not when bound.
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackStep(actionLayout, viewPager.getCurrentItem());
                }
            });
        }
    }

    @Override
    public void invalidateAll() {
        // Forces a full pass even when no setter has run.
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
