/*
 * Inflates fragment_profile_new and finds the header, name, score, credit and list views by id,
 * handing the root to LayoutBinding. setFragment stores a ProfileFragment and ties two clicks to
 * it: the header calls profilePage and the score text calls loyaltyProfile. getFragment returns
 * whatever was stored last.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.homepage.fragment.ProfileFragment;

import ir.jalvetix.R;

/**
 * Binding of fragment_profile_new: the user's header (name, score, credit) over the menu; the
 * header opens the profile page and the score the loyalty page of the fragment set.
 */
public final class FragmentProfileNewBinding extends LayoutBinding {

    public final View profileHeader;
    public final TextView guestTitle;
    public final TextView fullName;
    public final TextView scoreDescription;
    public final TextView creditDescription;
    public final ProgressBar creditLoading;
    public final TextView creditLoadingText;
    public final RecyclerView profileListItems;

    /**
     * Public, so a caller that already holds the inflated view can build the binding without going
     * through inflate.
     */
    public FragmentProfileNewBinding(View root) {
        super(root);
        profileHeader = root.findViewById(R.id.profile_header);
        guestTitle = root.findViewById(R.id.guest_title);
        fullName = root.findViewById(R.id.full_name);
        scoreDescription = root.findViewById(R.id.score_description);
        creditDescription = root.findViewById(R.id.credit_description);
        creditLoading = root.findViewById(R.id.credit_loading);
        creditLoadingText = root.findViewById(R.id.credit_loading_text);
        profileListItems = root.findViewById(R.id.profile_list_items);
    }

    public static FragmentProfileNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentProfileNewBinding(inflater.inflate(R.layout.fragment_profile_new, parent, attachToParent));
    }

    /**
     * Only getFragment reads this field; the click lambdas capture the argument of setFragment,
     * not the field.
     */
    private ProfileFragment fragment;

    public ProfileFragment getFragment() {
        return fragment;
    }

    public void setFragment(ProfileFragment fragment) {
        this.fragment = fragment;
        // For null both listeners are removed. Otherwise each call replaces the earlier listeners,
        // so a click reaches only the last fragment passed.
        profileHeader.setOnClickListener(fragment == null ? null : v -> fragment.profilePage());
        scoreDescription.setOnClickListener(fragment == null ? null : v -> fragment.loyaltyProfile());
    }
}
