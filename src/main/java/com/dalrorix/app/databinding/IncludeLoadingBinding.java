package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of layout_loading (included by the global screens): one progress indicator, which
 * the screens name progressIndicator, progressBar or progress.
 */
public final class IncludeLoadingBinding implements ViewBinding {

    private final View root;
    public final ProgressBar progressIndicator;
    public final ProgressBar progressBar;
    public final ProgressBar progress;

    private IncludeLoadingBinding(View root) {
        this.root = root;
        progressIndicator = root.findViewById(R.id.loading_progress);
        progressBar = progressIndicator;
        progress = progressIndicator;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static IncludeLoadingBinding bind(View root) {
        return new IncludeLoadingBinding(root);
    }
}
