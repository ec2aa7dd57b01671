/*
 * Binds an included progress button, finding the button and its indicator once under the include's
 * root. Showing, hiding or enabling either view is left to the caller.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of layout_progress_button: a button with a progress indicator over it.
 */
public final class IncludeProgressButtonBinding implements ViewBinding {

    private final View root;
    public final Button button;
    public final ProgressBar progressBar;

    private IncludeProgressButtonBinding(View root) {
        this.root = root;
        button = root.findViewById(R.id.progress_button);
        progressBar = root.findViewById(R.id.button_progress);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Built on the include's root; an id that is not found under it leaves its field null.
     */
    public static IncludeProgressButtonBinding bind(View root) {
        return new IncludeProgressButtonBinding(root);
    }
}
