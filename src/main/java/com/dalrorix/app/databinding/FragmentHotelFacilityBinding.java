/*
 * Wraps a facility view that is already inflated: bind passes it to the private constructor, which
 * finds the toolbar and the facilities list under it.
 */
package com.dalrorix.app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_facility: a hotel's facilities under its toolbar.
 */
public final class FragmentHotelFacilityBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final RecyclerView recyclerView;

    private FragmentHotelFacilityBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.facility_toolbar);
        recyclerView = root.findViewById(R.id.facility_list);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * There is no inflate method, so the caller inflates fragment_hotel_facility itself and passes
     * its root here; any missing id leaves its field null.
     */
    public static FragmentHotelFacilityBinding bind(View root) {
        return new FragmentHotelFacilityBinding(root);
    }
}
