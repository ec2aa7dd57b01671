/*
 * Holds the tour landing screen's views, grouped into nested holders for the toolbar, the error
 * state and the loading state, and wires the banner's close button to a fragment. The public
 * constructor takes an already inflated root. Each nested holder searches that same root, so their
 * ids must be unique across the whole layout. setFragment is the only step beyond lookups, and the
 * close button reacts only after it has been called.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.tour.fragment.TourMainFragment;

import ir.jalvetix.R;

/**
 * Binding of fragment_tour_main, the tour landing, with its groups of views as the screen names
 * them; the banner's close button calls the fragment set.
 */
public final class TourMainBinding extends LayoutBinding {

    public final Toolbar toolbarLayout;
    public final View bannerLayout;
    public final View bannerCloseButton;
    public final TextView toursTitle;
    public final RecyclerView toursRecycler;
    public final TextView categoriesTitle;
    public final TextView categoriesSubtitle;
    public final RecyclerView categoriesRecycler;
    public final Error errorLayout;
    public final Loading loadingLayout;

    public TourMainBinding(View root) {
        super(root);
        toolbarLayout = new Toolbar(root);
        bannerLayout = root.findViewById(R.id.tour_main_banner);
        bannerCloseButton = root.findViewById(R.id.tour_main_banner_close);
        toursTitle = root.findViewById(R.id.tour_main_tours_title);
        toursRecycler = root.findViewById(R.id.tour_main_tours_recycler);
        categoriesTitle = root.findViewById(R.id.tour_main_categories_title);
        categoriesSubtitle = root.findViewById(R.id.tour_main_categories_subtitle);
        categoriesRecycler = root.findViewById(R.id.tour_main_categories_recycler);
        errorLayout = new Error(root);
        loadingLayout = new Loading(root);
    }

    /**
     * Each call replaces the previous click listener. The lambda keeps a reference to fragment for
     * as long as the button holds the listener, and a tap calls fragment.hideBanner().
     */
    public void setFragment(TourMainFragment fragment) {
        bannerCloseButton.setOnClickListener(v -> fragment.hideBanner());
    }

    /**
     * Toolbar, Error and Loading only group fields. Their constructors are package-private, so
     * they are built here and not by callers outside the package.
     */
    public static final class Toolbar {
        public final View toolbarContainer;
        public final View backButton;

        Toolbar(View root) {
            toolbarContainer = root.findViewById(R.id.tour_main_toolbar_container);
            backButton = root.findViewById(R.id.tour_main_back_button);
        }
    }

    public static final class Error {
        public final View retryButton;
        public final ImageView errorIcon;
        public final TextView errorText;

        Error(View root) {
            retryButton = root.findViewById(R.id.tour_main_retry_button);
            errorIcon = root.findViewById(R.id.tour_main_error_icon);
            errorText = root.findViewById(R.id.tour_main_error_text);
        }
    }

    public static final class Loading {
        public final ProgressBar progressView;

        Loading(View root) {
            progressView = root.findViewById(R.id.tour_main_progress);
        }
    }
}
