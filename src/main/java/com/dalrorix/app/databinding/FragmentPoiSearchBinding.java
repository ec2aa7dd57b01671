/*
 * Finds the city guide search screen's five views from the root passed to bind and stores them as
 * final fields. bind is the only factory, so the caller must supply an already inflated layout.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_poi_search: the city guide's search field, its results and their state. */
public final class FragmentPoiSearchBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbarComponent;
    public final EditText searchEditText;
    /**
     * A separate TextView for error text, kept apart from stateView; both are found by id, and
     * either is null if the layout lacks it.
     */
    public final TextView errorTextView;
    public final StateViewComponent stateView;
    public final RecyclerView dataRecyclerView;

    private FragmentPoiSearchBinding(View root) {
        this.root = root;
        toolbarComponent = root.findViewById(R.id.toolbarComponent);
        searchEditText = root.findViewById(R.id.searchEditText);
        errorTextView = root.findViewById(R.id.errorTextView);
        stateView = root.findViewById(R.id.stateView);
        dataRecyclerView = root.findViewById(R.id.dataRecyclerView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentPoiSearchBinding bind(View root) {
        return new FragmentPoiSearchBinding(root);
    }
}
