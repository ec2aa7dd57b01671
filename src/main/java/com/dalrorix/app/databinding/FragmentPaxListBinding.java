/*
 * Looks up the passenger-list screen's toolbar, list, state view and confirm button once, from the
 * root that inflate produces, and exposes them as final fields.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/** View binding of fragment_pax_list: the order's passengers, their toolbar, state view and confirm button. */
public final class FragmentPaxListBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final RecyclerView recyclerView;
    public final StateViewComponent stateView;
    public final Button actionButton;

    private FragmentPaxListBinding(View root) {
        this.root = root;
        // The custom components are found like plain views and assigned through findViewById's
        // generic return, so a view of another type under these ids throws ClassCastException
        // here.
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recyclerView);
        stateView = root.findViewById(R.id.stateView);
        actionButton = root.findViewById(R.id.actionButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentPaxListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // No bind factory exists, so this binding always comes with a freshly inflated tree.
        return new FragmentPaxListBinding(inflater.inflate(R.layout.fragment_pax_list, parent, attachToParent));
    }
}
