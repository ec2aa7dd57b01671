/*
 * Resolves the flight search form's views once, including nested bindings for the shared search
 * toolbar and message area, and keeps them as fields. setFragment stores the fragment and attaches
 * ten click listeners that forward taps on the tabs, trip type, city fields, swap, date,
 * passengers and search to it. Until setFragment runs, those controls have no listener from this
 * binding and getFragment returns null. It declares no interface, yet offers the same bind,
 * inflate and getRoot entry points as the other bindings.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.widget.CustomScrollView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of fragment_flight_search, the flight search form. Its fragment variable wires the
 * form's clicks to the fragment, as the layout's click bindings do.
 */
public final class FragmentFlightSearchBinding {

    private final View root;
    public final View colorfulBackground;
    public final CustomScrollView scrollView;
    public final FragmentBaseSearchBinding searchToolbar;
    public final MessageLayoutBinding messageLayout;
    public final TextView tvDomesticFlightTab;
    public final TextView tvInternationalFlightTab;
    /**
     * Each trip type appears as three views: tvOneWay and tvTwoWays get the click listeners, while
     * buttonOneWay, buttonTwoWays and the two text views are only exposed as fields.
     */
    public final View tvOneWay;
    public final View tvTwoWays;
    public final View buttonOneWay;
    public final View buttonTwoWays;
    public final TextView textViewOneWay;
    public final TextView textViewTwoWays;
    public final TextInputLayout inputLayoutOrigin;
    public final TextInputLayout inputLayoutDestination;
    public final TextInputLayout inputLayoutCalendar;
    public final TextInputLayout inputLayoutPassengers;
    public final TextInputEditText flightOrigin;
    public final TextInputEditText flightDestination;
    public final TextInputEditText flightCalendar;
    public final TextInputEditText flightPassengers;
    public final ImageView flightReverseOriginDestination;
    public final Button btnSearch;
    public final View layoutRecentSearchRoot;
    public final TextView textViewClearAll;
    public final RecyclerView recyclerViewRecentSearch;
    /**
     * Set only by setFragment and read only by getFragment; the listeners capture the method
     * argument rather than reading this field.
     */
    private BaseFlightSearchFragment fragment;

    private FragmentFlightSearchBinding(View root) {
        this.root = root;
        colorfulBackground = root.findViewById(R.id.colorful_background);
        scrollView = root.findViewById(R.id.scroll_view);
        searchToolbar = FragmentBaseSearchBinding.bind(root.findViewById(R.id.search_toolbar));
        messageLayout = MessageLayoutBinding.bind(root.findViewById(R.id.message_layout));
        tvDomesticFlightTab = root.findViewById(R.id.tv_domestic_flight_tab);
        tvInternationalFlightTab = root.findViewById(R.id.tv_international_flight_tab);
        tvOneWay = root.findViewById(R.id.tv_one_way);
        tvTwoWays = root.findViewById(R.id.tv_two_ways);
        buttonOneWay = root.findViewById(R.id.button_one_way);
        buttonTwoWays = root.findViewById(R.id.button_two_ways);
        textViewOneWay = root.findViewById(R.id.text_view_one_way);
        textViewTwoWays = root.findViewById(R.id.text_view_two_ways);
        inputLayoutOrigin = root.findViewById(R.id.input_layout_origin);
        inputLayoutDestination = root.findViewById(R.id.input_layout_destination);
        inputLayoutCalendar = root.findViewById(R.id.input_layout_calendar);
        inputLayoutPassengers = root.findViewById(R.id.input_layout_passengers);
        flightOrigin = root.findViewById(R.id.flight_origin);
        flightDestination = root.findViewById(R.id.flight_destination);
        flightCalendar = root.findViewById(R.id.flight_calendar);
        flightPassengers = root.findViewById(R.id.flight_passengers);
        flightReverseOriginDestination = root.findViewById(R.id.flight_reverse_origin_destination);
        btnSearch = root.findViewById(R.id.btn_search);
        layoutRecentSearchRoot = root.findViewById(R.id.layoutRecentSearchRoot);
        textViewClearAll = root.findViewById(R.id.text_view_clear_all);
        recyclerViewRecentSearch = root.findViewById(R.id.recyclerViewRecentSearch);
    }

    public View getRoot() {
        return root;
    }

    public BaseFlightSearchFragment getFragment() {
        return fragment;
    }

    /**
     * A later call replaces every listener and the stored fragment together. A null fragment is
     * accepted here and only fails when a wired control is tapped.
     */
    public void setFragment(BaseFlightSearchFragment fragment) {
        this.fragment = fragment;
        tvDomesticFlightTab.setOnClickListener(v -> fragment.domesticTabClick());
        tvInternationalFlightTab.setOnClickListener(v -> fragment.internationalTabClick());
        tvOneWay.setOnClickListener(v -> fragment.oneWayClick());
        tvTwoWays.setOnClickListener(v -> fragment.twoWaysClick());
        // true selects the origin and false the destination; the swap icon uses changeCity, a
        // separate entry point from selectCity.
        flightOrigin.setOnClickListener(v -> fragment.selectCity(true));
        flightDestination.setOnClickListener(v -> fragment.selectCity(false));
        flightReverseOriginDestination.setOnClickListener(v -> fragment.changeCity());
        flightCalendar.setOnClickListener(v -> fragment.initCalendar());
        // A tap on the passenger field calls kindPassengerDialog; like the other text fields here,
        // it is wired as a click target.
        flightPassengers.setOnClickListener(v -> fragment.kindPassengerDialog());
        btnSearch.setOnClickListener(v -> fragment.search());
    }

    /**
     * bind does no checking, so the view must contain every id above, or
     * FragmentBaseSearchBinding.bind fails when handed the null found for a missing
     * search_toolbar.
     */
    public static FragmentFlightSearchBinding bind(View root) {
        return new FragmentFlightSearchBinding(root);
    }

    public static FragmentFlightSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_flight_search, parent, attachToParent));
    }
}
