/*
 * Finds the tour detail screen's views by id once, in the private constructor, and keeps them in
 * final fields. The only entry is bind, which takes a view inflated elsewhere. The class neither
 * inflates nor attaches anything, so the caller decides where the view sits in the hierarchy.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_tour_details: the package's passengers and price, its tabs, and the buy button. */
public final class FragmentTourDetailsBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final TextView passengerCountTextView;
    public final TextView totalPriceTextView;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final Button buyButton;

    private FragmentTourDetailsBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        passengerCountTextView = root.findViewById(R.id.passengerCountTextView);
        totalPriceTextView = root.findViewById(R.id.totalPriceTextView);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        progressBar = root.findViewById(R.id.progressBar);
        messageText = root.findViewById(R.id.messageText);
        buyButton = root.findViewById(R.id.buyButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Lookups run under whatever view is given, and an id missing there leaves its field null.
     * Pass the root inflated from fragment_tour_details.
     */
    public static FragmentTourDetailsBinding bind(View root) {
        return new FragmentTourDetailsBinding(root);
    }
}
