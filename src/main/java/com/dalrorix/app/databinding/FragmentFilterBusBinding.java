/*
 * Resolves the bus filter screen's toolbar, time and price range sliders with their labels,
 * provider list and result count once at construction, and setFragment wires only the reset
 * control, leaving the close button and sliders without a listener from this binding.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.fragment.BusFilterFragment;

import io.apptik.widget.MultiSlider;
import ir.jalvetix.R;

/** Binding of fragment_filter_bus; its reset button calls the fragment set. */
public final class FragmentFilterBusBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final MultiSlider timeSlider;
    public final TextView minPriceText;
    public final TextView maxPriceText;
    public final MultiSlider priceSlider;
    public final RecyclerView providerRecycler;
    public final TextView resultCountText;
    /**
     * The root is kept as well as passed to LayoutBinding, since setFragment looks up
     * bus_filter_reset from it on every call instead of storing it.
     */
    private final View root;

    public FragmentFilterBusBinding(View root) {
        super(root);
        this.root = root;
        toolbar = new Toolbar(root);
        startTimeText = root.findViewById(R.id.start_time_text);
        endTimeText = root.findViewById(R.id.end_time_text);
        timeSlider = root.findViewById(R.id.time_slider);
        minPriceText = root.findViewById(R.id.min_price_text);
        maxPriceText = root.findViewById(R.id.max_price_text);
        priceSlider = root.findViewById(R.id.price_slider);
        providerRecycler = root.findViewById(R.id.bus_provider_list);
        resultCountText = root.findViewById(R.id.result_count_text);
    }

    public void setFragment(BusFilterFragment fragment) {
        // Each call replaces the reset listener, so only the fragment set most recently receives
        // onResetClicked.
        root.findViewById(R.id.bus_filter_reset).setOnClickListener(v -> fragment.onResetClicked());
    }

    public static final class Toolbar {
        public final ImageView closeButton;
        public final TextView title;

        Toolbar(View root) {
            closeButton = root.findViewById(R.id.bus_filter_close);
            title = root.findViewById(R.id.bus_filter_title);
        }
    }
}
