/*
 * Finds a point's description text and its state view from the given root. inflate builds the tree
 * from fragment_poi_content and delegates to bind, so both paths run the same lookups.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

import android.widget.TextView;
import com.dalrorix.uikit.component.stateview.StateViewComponent;

import ir.jalvetix.R;

/** View binding of fragment_poi_content: a point's description and its state. */
public final class FragmentPoiContentBinding implements ViewBinding {

    private final View root;
    public final StateViewComponent stateView;
    public final TextView poiContentTextview;

    private FragmentPoiContentBinding(View root) {
        this.root = root;
        stateView = root.findViewById(R.id.stateView);
        poiContentTextview = root.findViewById(R.id.poiContentTextview);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentPoiContentBinding bind(View root) {
        return new FragmentPoiContentBinding(root);
    }

    public static FragmentPoiContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is non-null, the inflater returns parent, and bind
        // then searches the parent's whole tree.
        return bind(inflater.inflate(R.layout.fragment_poi_content, parent, attachToParent));
    }
}
