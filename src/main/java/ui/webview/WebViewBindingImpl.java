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
        // Starts fully dirty during construction. It is set to 1 under the lock so that e reports
        // pending work until d clears it.
        this.mDirtyFlags = -1;
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        g();
    }

    // Collects the root and the views with ids into an array indexed by binding position
    private static Object[] bindViews(View view) {
        Object[] mapBindings = new Object[3];
        ViewDataBinding.f(view, mapBindings, sViewsWithIds, true);
        return mapBindings;
    }

    @Override
    public final void d() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // Reports true while any flag bit is still set, until d resets the flags to 0.
            return this.mDirtyFlags != 0 ? true : false;
        }
    }

}
