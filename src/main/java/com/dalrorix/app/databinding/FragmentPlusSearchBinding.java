/*
 * Binds the city guide's entry screen to a root that must be a MotionLayout, then finds its five
 * views from that root once, in the private constructor.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.stateview.StateViewComponent;

import ir.jalvetix.R;

/** View binding of fragment_plus_search: the city guide's entry screen, its search field, lists and their state. */
public final class FragmentPlusSearchBinding implements ViewBinding {

    private final MotionLayout root;
    public final ImageView headerLogoImageView;
    public final EditText searchEditText;
    public final TextView addReviewFabText;
    public final RecyclerView homePageMainRecycler;
    /**
     * Field and id both start with an upper-case H, and the lookup uses R.id.HomePageStateView
     * exactly.
     */
    public final StateViewComponent HomePageStateView;

    private FragmentPlusSearchBinding(MotionLayout root) {
        this.root = root;
        headerLogoImageView = root.findViewById(R.id.headerLogoImageView);
        searchEditText = root.findViewById(R.id.searchEditText);
        addReviewFabText = root.findViewById(R.id.addReviewFabText);
        homePageMainRecycler = root.findViewById(R.id.homePageMainRecycler);
        HomePageStateView = root.findViewById(R.id.HomePageStateView);
    }

    @Override
    public MotionLayout getRoot() {
        return root;
    }

    public static FragmentPlusSearchBinding bind(View root) {
        // The cast throws ClassCastException if the layout's root is any other view type, before
        // any lookup runs; a null root passes the cast and then fails at the constructor's first
        // findViewById.
        return new FragmentPlusSearchBinding((MotionLayout) root);
    }
}
