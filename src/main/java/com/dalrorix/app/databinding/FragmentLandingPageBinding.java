/*
 * Finds the home screen's header, product bar and page frame from one root passed to
 * LayoutBinding, and wraps each of its two banner views in a LayoutLandingMessageBinding. The
 * nested binding searches inside its own banner, so both banners use the same inner ids yet reach
 * different views.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.jalvetix.R;

/**
 * Binding of fragment_landing_page: the home's header over the pages' frame, the products bar
 * that shows once the pages scroll, and the update and info message banners.
 */
public final class FragmentLandingPageBinding extends LayoutBinding {

    public final View headerView;
    public final FrameLayout headerContainer;
    public final View circleIcon;
    public final TextView searchButton;
    public final LinearLayout productLayout;
    public final View productShadow;
    public final FrameLayout pagesViewFragmnet;
    public final LayoutLandingMessageBinding updateBanner;
    public final LayoutLandingMessageBinding infoMessageBanner;

    /**
     * The public constructor also accepts a root that is already inflated, so inflate is one of
     * two ways to get an instance.
     */
    public FragmentLandingPageBinding(View root) {
        super(root);
        headerView = root.findViewById(R.id.header_view);
        headerContainer = root.findViewById(R.id.header_container);
        circleIcon = root.findViewById(R.id.circle_icon);
        searchButton = root.findViewById(R.id.search_button);
        productLayout = root.findViewById(R.id.product_layout);
        productShadow = root.findViewById(R.id.product_shadow);
        pagesViewFragmnet = root.findViewById(R.id.pagesViewFragmnet);
        // Each banner view is found first, and its children are then looked up inside it. If a
        // banner id is missing, the nested constructor calls findViewById on null and throws
        // NullPointerException while this binding is being built.
        updateBanner = new LayoutLandingMessageBinding(root.findViewById(R.id.update_banner));
        infoMessageBanner = new LayoutLandingMessageBinding(root.findViewById(R.id.info_message_banner));
    }

    public static FragmentLandingPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentLandingPageBinding(inflater.inflate(R.layout.fragment_landing_page, parent, attachToParent));
    }

    /** Binding of layout_landing_message: a message with its close button. */
    public static final class LayoutLandingMessageBinding {

        public final View messageUpdateRoot;
        public final TextView messageText;
        public final TextView closeButton;

        /**
         * For example, message_text under update_banner and message_text under info_message_banner
         * resolve to two different TextViews, because the search starts at the banner, not at the
         * screen root.
         */
        LayoutLandingMessageBinding(View root) {
            messageUpdateRoot = root;
            messageText = root.findViewById(R.id.message_text);
            closeButton = root.findViewById(R.id.close_button);
        }
    }
}
