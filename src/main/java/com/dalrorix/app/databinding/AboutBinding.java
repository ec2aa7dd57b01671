/*
 * Wraps an inflated hotel about layout and looks up its toolbar, loading bar and four texts once,
 * in the private constructor, so callers reach them as fields. inflate inflates
 * fragment_hotel_about and passes the result to bind, the only way to build one.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_about: a hotel's about texts under its toolbar.
 */
public final class AboutBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final ProgressBar loading;
    public final TextView description;
    public final TextView checkTimes;
    public final TextView instruction;
    public final TextView mandatoryFee;

    private AboutBinding(View root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so a field here can be null if
        // bind gets some other layout.
        toolbar = root.findViewById(R.id.about_toolbar);
        loading = root.findViewById(R.id.about_loading);
        description = root.findViewById(R.id.about_description);
        checkTimes = root.findViewById(R.id.about_check_times);
        instruction = root.findViewById(R.id.about_instruction);
        mandatoryFee = root.findViewById(R.id.about_mandatory_fee);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static AboutBinding bind(View root) {
        return new AboutBinding(root);
    }

    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent rather than the new layout, so
        // getRoot then gives the parent and the lookups search all of it.
        return bind(inflater.inflate(R.layout.fragment_hotel_about, parent, attachToParent));
    }
}
