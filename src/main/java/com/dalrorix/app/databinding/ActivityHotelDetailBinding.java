/*
 * Looks up the hotel detail screen's views once in its constructor, with the toolbar, loading and
 * error layers wrapped in small nested holder classes that each search only their own subtree. The
 * root itself is cast to CoordinatorLayout, so this binding fits only a layout whose root is one.
 * setActivity stores the activity passed to it.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrorix.app.internationalhotel.activity.HotelDetailActivity;
import com.google.android.material.appbar.AppBarLayout;

import ir.jalvetix.R;

/**
 * Binding of activity_hotel_detail for the international hotel detail: the collapsing header (its
 * image pager and counter, the expanded caption with the stars, the collapsed bar), the toolbar,
 * the price bar and the loading and error layers.
 */
public final class ActivityHotelDetailBinding extends LayoutBinding {

    public final CoordinatorLayout rootLayout;
    public final AppBarLayout appBar;
    public final ViewPager imagePager;
    public final TextView imageCounterText;
    public final View expandedHeader;
    public final View collapsedHeader;
    /**
     * Held as five fields rather than an array, so showing a rating of n stars means setting each
     * field in turn.
     */
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final View bottomBar;
    public final Toolbar toolbar;
    public final Loading loadingLayout;
    public final Error errorLayout;
    private HotelDetailActivity activity;

    public ActivityHotelDetailBinding(View root) {
        super(root);
        // Throws ClassCastException at construction if the layout's root is not a
        // CoordinatorLayout.
        rootLayout = (CoordinatorLayout) root;
        appBar = root.findViewById(R.id.app_bar_layout);
        imagePager = root.findViewById(R.id.image_pager);
        imageCounterText = root.findViewById(R.id.image_counter);
        expandedHeader = root.findViewById(R.id.caption_layout);
        // Several fields differ from their ids: collapsedHeader is scrim, bottomBar is btn_la and
        // errorLayout is no_available_layout, so match layout and code by id.
        collapsedHeader = root.findViewById(R.id.scrim);
        star1 = root.findViewById(R.id.one_star);
        star2 = root.findViewById(R.id.two_star);
        star3 = root.findViewById(R.id.three_star);
        star4 = root.findViewById(R.id.four_star);
        star5 = root.findViewById(R.id.five_star);
        bottomBar = root.findViewById(R.id.btn_la);
        // The three holders have package-private constructors, so only this package builds them;
        // within this class, Error means the nested type, not java.lang.Error.
        toolbar = new Toolbar(root.findViewById(R.id.toolbar));
        loadingLayout = new Loading(root.findViewById(R.id.loading_layout));
        errorLayout = new Error(root.findViewById(R.id.no_available_layout));
    }

    public void setActivity(HotelDetailActivity activity) {
        this.activity = activity;
    }

    /** The header's toolbar: back, title and the action button. */
    public static final class Toolbar {
        public final View toolbarLayout;
        public final View backButton;
        public final TextView titleText;
        public final View actionButton;

        Toolbar(View root) {
            toolbarLayout = root;
            backButton = root.findViewById(R.id.touch_back);
            titleText = root.findViewById(R.id.fake_title);
            // titleText and actionButton come from the ids fake_title and change_date.
            actionButton = root.findViewById(R.id.change_date);
        }
    }

    /** The loading layer. */
    public static final class Loading {
        public final View progressView;

        Loading(View root) {
            // Keeps only the layer's root, since no child views are looked up; showing or hiding
            // progressView is all it offers.
            progressView = root;
        }
    }

    /** The error layer: its icon and message. */
    public static final class Error {
        public final View errorRoot;
        public final ImageView errorIcon;
        public final TextView errorText;

        Error(View root) {
            errorRoot = root;
            errorIcon = root.findViewById(R.id.no_available);
            errorText = root.findViewById(R.id.title_no_available);
        }
    }
}
