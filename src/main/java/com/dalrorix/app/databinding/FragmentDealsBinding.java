/*
 * Wraps the inflated fragment_deals view without looking up any child, so the only thing it offers
 * is the root returned by getRoot.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_deals: the frame the deals page is added to. */
public final class FragmentDealsBinding implements ViewBinding {

    private final View root;

    private FragmentDealsBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Content placed into this root later is not tracked here, so callers reach it through
     * getRoot.
     */
    public static FragmentDealsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentDealsBinding(inflater.inflate(R.layout.fragment_deals, parent, attachToParent));
    }
}
