/*
 * Resolves the further-information screen's four views from a root the caller has already
 * inflated, through bind, which is the only factory. Each field comes from a findViewById on that
 * root, so a field is null when the layout lacks its id.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.dropdown.DropdownPillComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_passenger_further_information: the rooms, the late check-in switch and
 * its hours, and the action button.
 */
public final class FragmentPassengerFurtherInformationBinding implements ViewBinding {

    private final View root;
    public final RecyclerView recyclerView;
    public final SwitchCompat lateCheckinSwitch;
    public final DropdownPillComponent lateCheckinDropDown;
    public final Button actionButton;

    private FragmentPassengerFurtherInformationBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        lateCheckinSwitch = root.findViewById(R.id.lateCheckinSwitch);
        lateCheckinDropDown = root.findViewById(R.id.lateCheckinDropDown);
        actionButton = root.findViewById(R.id.actionButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The view may come from any inflation, including the parent returned when attached, because
     * the lookups search all of its descendants.
     */
    public static FragmentPassengerFurtherInformationBinding bind(View view) {
        return new FragmentPassengerFurtherInformationBinding(view);
    }
}
