/*
 * Holds the bottom sheet's root and its two buttons, which are handed in already found rather than
 * looked up by id.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of bottom_sheet_pax_list_profile_more_options: a saved passenger's edit and delete.
 */
public final class MoreOptionsBottomSheetBinding implements ViewBinding {

    private final LinearLayout root;
    public final MaterialButton deleteButton;
    public final MaterialButton editButton;

    /**
     * Stores the given views as they are. getRoot returns this LinearLayout, so the caller must
     * pass the sheet's real root.
     */
    public MoreOptionsBottomSheetBinding(LinearLayout root, MaterialButton deleteButton, MaterialButton editButton) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
