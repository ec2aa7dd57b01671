/*
 * Holds the tour list filter screen's toolbar, filter group and done button. inflate inflates
 * fragment_tour_plp_filter, and the private constructor looks up each view by id in the view that
 * inflate returned.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.dalrorix.uikit.component.filtergroup.FilterGroupComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_tour_plp_filter: the tour list's filter sections and its done button. */
public final class TourPlpFilterBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final FilterGroupComponent filterGroupComponent;
    public final Button filterButton;

    private TourPlpFilterBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        filterGroupComponent = root.findViewById(R.id.filterGroupComponent);
        filterButton = root.findViewById(R.id.filterButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Passing attachToParent true makes LayoutInflater return parent, so root and every lookup
     * then refer to the parent's tree rather than only this layout.
     */
    public static TourPlpFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new TourPlpFilterBinding(inflater.inflate(R.layout.fragment_tour_plp_filter, parent, attachToParent));
    }
}
