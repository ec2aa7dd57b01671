/*
 * Resolves the bus detail screen's toolbar, tab strip, paging view and footer once when
 * fragment_detail_bus is inflated. The tab strip and the ViewPager2 are kept as separate fields
 * and are not linked here, so connecting tabs to pages is left to the caller. The footer is its
 * own group, built from the included busPdpFooter view so that its three lookups search only
 * inside that include.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_detail_bus: the bus's info, seat and extra tabs over the footer with its price and the button on to the order. */
public final class FragmentDetailBusBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final TabLayout tabLayoutBus;
    public final ViewPager2 busViewPager;
    public final Footer busPdpFooter;

    private FragmentDetailBusBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        tabLayoutBus = root.findViewById(R.id.tabLayoutBus);
        busViewPager = root.findViewById(R.id.busViewPager);
        // A missing busPdpFooter id gives null here, and the Footer constructor then fails on its
        // first findViewById.
        busPdpFooter = new Footer(root.findViewById(R.id.busPdpFooter));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentDetailBusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentDetailBusBinding(inflater.inflate(R.layout.fragment_detail_bus, parent, attachToParent));
    }

    /** The included bus_pdp_footer. */
    public static final class Footer {
        /**
         * totalPrice and price are separate text views; this binding writes neither and sets no
         * listener on the button.
         */
        public final TextView totalPrice;
        public final TextView price;
        public final Button buttonSelectTicketAndContinue;

        Footer(View root) {
            totalPrice = root.findViewById(R.id.totalPrice);
            price = root.findViewById(R.id.price);
            buttonSelectTicketAndContinue = root.findViewById(R.id.buttonSelectTicketAndContinue);
        }
    }
}
