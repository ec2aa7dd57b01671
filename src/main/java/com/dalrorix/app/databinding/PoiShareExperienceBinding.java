/*
 * Holds the views of the screen that searches for a point and lists the results, each found by id
 * once when the binding is built. Callers get it only through inflate, which inflates
 * fragment_poi_share_experience and hands the returned view to the private constructor; getRoot
 * returns that same view.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_poi_share_experience: the search for a point to share an experience of, and its results. */
public final class PoiShareExperienceBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final EditText searchEditText;
    public final RecyclerView recyclerView;

    private PoiShareExperienceBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        searchEditText = root.findViewById(R.id.searchEditText);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * With attachToParent true, LayoutInflater returns parent rather than the inflated layout, so
     * the lookups search the parent's tree and getRoot returns parent.
     */
    public static PoiShareExperienceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new PoiShareExperienceBinding(inflater.inflate(R.layout.fragment_poi_share_experience, parent, attachToParent));
    }
}
