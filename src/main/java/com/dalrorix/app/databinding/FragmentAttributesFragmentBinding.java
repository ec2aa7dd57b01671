/*
 * Looks up the attributes screen's state view and recycler list once in the constructor and keeps
 * them as fields; bind wraps a view that is already inflated, while inflate creates the layout
 * first and then goes through bind.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.stateview.StateViewComponent;

import ir.jalvetix.R;

/** View binding of fragment_attributes_fragment: a point's attributes and their state. */
public final class FragmentAttributesFragmentBinding implements ViewBinding {

    private final View root;
    public final StateViewComponent stateView;
    public final RecyclerView attributesList;

    private FragmentAttributesFragmentBinding(View root) {
        this.root = root;
        stateView = root.findViewById(R.id.stateView);
        attributesList = root.findViewById(R.id.attributesList);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentAttributesFragmentBinding bind(View root) {
        return new FragmentAttributesFragmentBinding(root);
    }

    /**
     * When attachToParent is true and parent is not null, LayoutInflater returns the parent
     * itself, so the lookups then search the whole parent.
     */
    public static FragmentAttributesFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_attributes_fragment, parent, attachToParent));
    }
}
