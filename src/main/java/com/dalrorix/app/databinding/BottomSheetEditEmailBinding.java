/*
 * Binds the edit-email sheet: inflate builds the layout and the private constructor looks up the
 * email field and the submit group once, so callers reach the views only through these fields and
 * getRoot. The submit button and its progress bar are looked up under the submit_layout view, not
 * the whole sheet, so their ids only need to be unique inside that group.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** Binding of bottom_sheet_edit_email: the email field and its submit button. */
public final class BottomSheetEditEmailBinding implements ViewBinding {

    private final View root;
    public final EditText emailInput;
    public final SubmitLayout submitLayout;

    private BottomSheetEditEmailBinding(View root) {
        this.root = root;
        emailInput = root.findViewById(R.id.email_input);
        submitLayout = new SubmitLayout(root.findViewById(R.id.submit_layout));
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * attachToParent goes to the inflater unchanged; with true and a non-null parent the inflater
     * returns the parent, and the lookups then start from there.
     */
    public static BottomSheetEditEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new BottomSheetEditEmailBinding(inflater.inflate(R.layout.bottom_sheet_edit_email, parent, attachToParent));
    }

    /**
     * Button and spinner of the submit group, both found under the group's own view.
     */
    public static final class SubmitLayout {
        public final Button button;
        public final ProgressBar progress;

        SubmitLayout(View root) {
            button = root.findViewById(R.id.progress_button);
            progress = root.findViewById(R.id.button_progress);
        }
    }
}
