/*
 * Resolves the shared search toolbar's back button and title from a given view, and the bus and
 * flight search bindings call bind on their included search_toolbar view to reuse it.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_base_search, the search forms' toolbar: back button and title.
 */
public final class FragmentBaseSearchBinding implements ViewBinding {

    private final View root;
    public final ImageView backButton;
    public final TextView title;

    private FragmentBaseSearchBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.search_back);
        title = root.findViewById(R.id.search_title);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * bind does no inflation and no check, so the view passed must already contain search_back and
     * search_title, or those fields are null.
     */
    public static FragmentBaseSearchBinding bind(View root) {
        return new FragmentBaseSearchBinding(root);
    }

    public static FragmentBaseSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_base_search, parent, attachToParent));
    }
}
