package ui.webview;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalrorix.app.pwa.WebViewCustom;

import ir.jalvetix.R;

public final class WebViewBindingImpl extends WebViewBinding {

    public long mDirtyFlags;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Position 0 is the root, 1 the web view and 2 the image view. This is why bindViews
        // allocates 3 slots.
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    public WebViewBindingImpl(View view) {
        this(view, bindViews(view));
    }

    private WebViewBindingImpl(View view, Object[] mapBindings) {
        // Indices must match sViewsWithIds, or the casts throw or pass null views.
        super(view, (AppCompatImageView) mapBindings[2], (WebViewCustom) mapBindings[1]);
        // Starts fully dirty during construction. It is set to 1 under the lock so that hasPendingBindings
        // reports pending work until executeBindings clears it.
        this.mDirtyFlags = -1;
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    // Collects the root and the views with ids into an array indexed by binding position
    private static Object[] bindViews(View view) {
        return ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any flag bit is still set, until executeBindings resets the flags to 0.
            return this.mDirtyFlags != 0 ? true : false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

}
