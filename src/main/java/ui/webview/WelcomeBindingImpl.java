/*
 * Concrete data binding for a welcome layout. It maps ten views with ids plus the root into an
 * 11-slot array and hands them to SplashBinding's constructor. The layout has no variables, so
 * executing bindings only clears the dirty flags, and invalidateAll sets them again and requests a
 * rebind.
 */
package ui.webview;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.jalvetix.R;

public final class WelcomeBindingImpl extends SplashBinding {

    public long mDirtyFlags;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The values are binding slots; slot 0 is the root, so the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.welcome_message, 1);
        sViewsWithIds.put(R.id.dots_layout, 2);
        sViewsWithIds.put(R.id.error_layout, 3);
        sViewsWithIds.put(R.id.error_message, 4);
        sViewsWithIds.put(R.id.retry, 5);
        sViewsWithIds.put(R.id.email, 6);
        sViewsWithIds.put(R.id.versioncode, 7);
        sViewsWithIds.put(R.id.white_target_view, 8);
        sViewsWithIds.put(R.id.white_circle, 9);
        sViewsWithIds.put(R.id.avatar, 10);
    }

    public WelcomeBindingImpl(View view) {
        this(view, bindViews(view));
    }

    private WelcomeBindingImpl(View view, Object[] mapBindings) {
        // Slot order differs from the parameter order: the avatar at slot 10 is passed first, and
        // the root ConstraintLayout at slot 0 is not passed at all.
        super(view, (AppCompatImageView) mapBindings[10], (LinearLayout) mapBindings[2], (AppCompatTextView) mapBindings[6],
                (LinearLayout) mapBindings[3], (AppCompatTextView) mapBindings[4], (MaterialButton) mapBindings[5],
                (TextView) mapBindings[7], (AppCompatTextView) mapBindings[1], (AppCompatImageView) mapBindings[9],
                (View) mapBindings[8]);
        // Starts fully dirty, then is set to 1 under the lock so hasPendingBindings reports pending work
        // until executeBindings clears it.
        this.mDirtyFlags = -1;
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        // Tags the root with this binding so the data-binding library can find the binding from
        // the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules a first binding pass, and that pass resets the flags to 0.
        requestRebind();
    }

    // Collects the root and the views with ids into an array indexed by binding position
    private static Object[] bindViews(View view) {
        // 11 is the slot count: the root plus the ten ids registered in sViewsWithIds. It has to
        // grow if more ids are added.
        return ViewDataBinding.mapBindings(null, view, 11, null, sViewsWithIds);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the flags stops hasPendingBindings from
            // reporting work.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0 ? true : false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Setting the flags again makes hasPendingBindings return true until the requested
            // rebind runs executeBindings.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    // The layout declares no variables and observes no fields.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed-field change ever requests a rebind.
        return false;
    }

}
