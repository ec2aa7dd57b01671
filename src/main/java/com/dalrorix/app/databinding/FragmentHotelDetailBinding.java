/*
 * Holds the hotel page's views, each found once from one root. bind wraps a view that is already
 * inflated, while inflate creates one from fragment_hotel_detail and passes it to bind. Both paths
 * run the same lookups in the private constructor.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.uikit.component.imageviewgallery.ImageViewGalleryComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_detail: the hotel page's header (toolbar, gallery, name), its tabs
 * and their pages, and the price box under them.
 */
public final class FragmentHotelDetailBinding implements ViewBinding {

    private final View root;
    public final AppBarLayout appBar;
    public final ToolbarComponent toolbar;
    public final ImageViewGalleryComponent imageViewGallery;
    public final TextView hotelName;
    public final View toolbarSecond;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPagerHotelPdp;
    public final View shadowOwner;
    public final View priceBox;
    public final TextView price;

    /**
     * Every lookup runs on the root, so the header, tab, pager and price views are found anywhere
     * in the layout, however deeply they are nested; a missing id gives null.
     */
    private FragmentHotelDetailBinding(View root) {
        this.root = root;
        appBar = root.findViewById(R.id.hotel_detail_app_bar);
        toolbar = root.findViewById(R.id.hotel_detail_toolbar);
        imageViewGallery = root.findViewById(R.id.hotel_detail_gallery);
        hotelName = root.findViewById(R.id.hotel_detail_name);
        toolbarSecond = root.findViewById(R.id.hotel_detail_toolbar_second);
        tabLayout = root.findViewById(R.id.hotel_detail_tabs);
        viewPagerHotelPdp = root.findViewById(R.id.hotel_detail_pager);
        shadowOwner = root.findViewById(R.id.hotel_detail_shadow);
        priceBox = root.findViewById(R.id.hotel_detail_price_box);
        price = root.findViewById(R.id.hotel_detail_price);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * bind inflates nothing, so root must already be a fragment_hotel_detail view, or the fields
     * for ids it lacks are null.
     */
    public static FragmentHotelDetailBinding bind(View root) {
        return new FragmentHotelDetailBinding(root);
    }

    /**
     * With attachToParent true, the inflater returns parent, so bind receives the parent and
     * searches under it.
     */
    public static FragmentHotelDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_hotel_detail, parent, attachToParent));
    }
}
