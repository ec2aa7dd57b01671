/*
 * Holds the views of the tour's package list: the hotel header with image, name, stars and score,
 * the sort dropdown and filter button, and the list with its progress and message views. bind
 * wraps a view the caller inflated, and the private constructor finds every view by id once. A
 * missing id leaves a null field rather than failing here.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.dropdown.DropdownPillComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_tour_pdp_list: the tour's hotel, the sort and filter of its packages, and the packages. */
public final class TourPdpListFragmentBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final ImageView hotelImageView;
    public final TextView nameTextView;
    public final TextView starTextView;
    public final TextView scoreNumberTextView;
    public final Button hotelDetailButton;
    /**
     * sortDropDown is a DropdownPillComponent and filterButton a plain Button. This binding
     * attaches no listeners to either, so sort and filter taps are wired by whatever uses it.
     */
    public final DropdownPillComponent sortDropDown;
    public final Button filterButton;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final RecyclerView recyclerView;

    private TourPdpListFragmentBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        hotelImageView = root.findViewById(R.id.hotelImageView);
        nameTextView = root.findViewById(R.id.nameTextView);
        starTextView = root.findViewById(R.id.starTextView);
        scoreNumberTextView = root.findViewById(R.id.scoreNumberTextView);
        hotelDetailButton = root.findViewById(R.id.hotelDetailButton);
        sortDropDown = root.findViewById(R.id.sortDropDown);
        filterButton = root.findViewById(R.id.filterButton);
        progressBar = root.findViewById(R.id.progressBar);
        messageText = root.findViewById(R.id.messageText);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static TourPdpListFragmentBinding bind(View root) {
        return new TourPdpListFragmentBinding(root);
    }
}
