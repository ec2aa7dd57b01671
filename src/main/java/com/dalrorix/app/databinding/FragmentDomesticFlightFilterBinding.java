/*
 * Resolves the domestic flight filter screen's controls once: checkboxes for charter, systemic,
 * economy and business, time and price range sliders with their labels, airline and aircraft lists
 * and a result count. setFragment then attaches six click listeners that forward to the filter
 * fragment: four toggles, reset and apply. Checkbox states and slider values are neither read nor
 * written here, which leaves them to whoever holds the public fields.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.fragment.DomesticFlightFilterFragment;

import io.apptik.widget.MultiSlider;
import ir.jalvetix.R;

/** Binding of fragment_domestic_flight_filter; its rows and buttons call the fragment set. */
public final class FragmentDomesticFlightFilterBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final AppCompatCheckBox charterCheckBox;
    public final AppCompatCheckBox systemicCheckBox;
    public final AppCompatCheckBox economyCheckBox;
    public final AppCompatCheckBox businessCheckBox;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final MultiSlider timeSlider;
    public final TextView minPriceText;
    public final TextView maxPriceText;
    public final MultiSlider priceSlider;
    public final RecyclerView airlineRecyclerView;
    public final RecyclerView aircraftRecyclerView;
    public final TextView resultCountText;
    /**
     * The root is kept in its own field as well as passed to LayoutBinding, because setFragment
     * looks up the row and button views again from it.
     */
    private final View root;

    public FragmentDomesticFlightFilterBinding(View root) {
        super(root);
        this.root = root;
        toolbar = new Toolbar(root);
        charterCheckBox = root.findViewById(R.id.charter_checkbox);
        systemicCheckBox = root.findViewById(R.id.systemic_checkbox);
        economyCheckBox = root.findViewById(R.id.economy_checkbox);
        businessCheckBox = root.findViewById(R.id.business_checkbox);
        startTimeText = root.findViewById(R.id.start_time_text);
        endTimeText = root.findViewById(R.id.end_time_text);
        timeSlider = root.findViewById(R.id.time_slider);
        minPriceText = root.findViewById(R.id.min_price_text);
        maxPriceText = root.findViewById(R.id.max_price_text);
        priceSlider = root.findViewById(R.id.price_slider);
        airlineRecyclerView = root.findViewById(R.id.airline_recycler_view);
        aircraftRecyclerView = root.findViewById(R.id.aircraft_recycler_view);
        resultCountText = root.findViewById(R.id.result_count_text);
    }

    public void setFragment(DomesticFlightFilterFragment fragment) {
        // Listeners go on the row containers, which are looked up again on each call and never
        // stored; the checkbox fields get no listener here, so each toggle reaches the fragment
        // through its row.
        root.findViewById(R.id.charter_row).setOnClickListener(v -> fragment.toggleCharter());
        root.findViewById(R.id.systemic_row).setOnClickListener(v -> fragment.toggleSystemic());
        root.findViewById(R.id.economy_row).setOnClickListener(v -> fragment.toggleEconomy());
        root.findViewById(R.id.business_row).setOnClickListener(v -> fragment.toggleBusiness());
        // Reset and apply have no fields; like the rows, they exist here only as listener targets.
        root.findViewById(R.id.filter_reset).setOnClickListener(v -> fragment.onResetFilters());
        root.findViewById(R.id.filter_apply).setOnClickListener(v -> fragment.onApplyClick());
    }

    public static final class Toolbar {
        public final ImageView closeIcon;
        public final TextView titleText;

        Toolbar(View root) {
            closeIcon = root.findViewById(R.id.filter_close);
            titleText = root.findViewById(R.id.filter_title);
        }
    }
}
