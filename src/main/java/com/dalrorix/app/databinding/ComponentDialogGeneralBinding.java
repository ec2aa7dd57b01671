/*
 * Unlike the other bindings here, the views are looked up in bind and handed to a private
 * constructor that only stores them. The root is typed as a LinearLayout, so getRoot returns it
 * without a cast at the caller.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ir.jalvetix.R;

/**
 * View binding of component_dialog_general: title, description and two buttons.
 */
public final class ComponentDialogGeneralBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final AppCompatTextView textViewTitle;
    public final AppCompatTextView textViewDescription;
    public final MaterialButton buttonFirst;
    public final MaterialButton buttonSecond;

    private ComponentDialogGeneralBinding(LinearLayout rootView, AppCompatTextView textViewTitle,
            AppCompatTextView textViewDescription, MaterialButton buttonFirst, MaterialButton buttonSecond) {
        this.rootView = rootView;
        this.textViewTitle = textViewTitle;
        this.textViewDescription = textViewDescription;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentDialogGeneralBinding bind(View rootView) {
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException before any lookup. The four lookups run as arguments, left to right,
        // and a missing id passes null.
        return new ComponentDialogGeneralBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.textViewTitle), rootView.findViewById(R.id.textViewDescription),
                rootView.findViewById(R.id.buttonFirst), rootView.findViewById(R.id.buttonSecond));
    }
}
