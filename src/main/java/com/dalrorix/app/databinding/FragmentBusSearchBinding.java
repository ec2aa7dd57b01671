/*
 * Resolves the bus search form's views once when inflated, including nested bindings for the
 * shared toolbar and message area, and exposes them as fields. setFragment then connects the five
 * clickable controls to the form's fragment, so it must be called after inflate for taps to reach
 * the fragment. Origin and destination share one city-selection entry point, told apart by a
 * boolean. Recent searches get a container, a clear-all text and a list, which this binding
 * neither fills nor wires.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.domesticbus.fragment.BusSearchFragment;
import com.dalrorix.app.widget.CustomScrollView;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of fragment_bus_search, the bus search form. Its fragment variable takes the form's
 * clicks: cities, swap, day and search.
 */
public final class FragmentBusSearchBinding implements ViewBinding {

    private final View root;
    public final View colorfulBackground;
    public final FragmentBaseSearchBinding searchToolbar;
    public final MessageLayoutBinding messageLayout;
    public final CustomScrollView scrollView;
    public final TextInputLayout inputLayoutOrigin;
    public final TextInputLayout inputLayoutDestination;
    public final TextInputLayout inputLayoutDate;
    public final EditText busOrigin;
    public final EditText busDestination;
    public final EditText busCalendar;
    public final ImageView busReverseOriginDestination;
    public final Button busSearchBtn;
    public final LinearLayout layoutRecentSearchRoot;
    public final TextView textViewClearAll;
    public final RecyclerView recyclerViewRecentSearch;

    private FragmentBusSearchBinding(View root) {
        this.root = root;
        colorfulBackground = root.findViewById(R.id.colorful_background);
        // The toolbar and message bindings search inside their included views, so their ids only
        // need to be unique within each include.
        searchToolbar = FragmentBaseSearchBinding.bind(root.findViewById(R.id.search_toolbar));
        messageLayout = MessageLayoutBinding.bind(root.findViewById(R.id.message_layout));
        scrollView = root.findViewById(R.id.scroll_view);
        inputLayoutOrigin = root.findViewById(R.id.input_layout_origin);
        inputLayoutDestination = root.findViewById(R.id.input_layout_destination);
        inputLayoutDate = root.findViewById(R.id.input_layout_date);
        busOrigin = root.findViewById(R.id.bus_origin);
        busDestination = root.findViewById(R.id.bus_destination);
        busCalendar = root.findViewById(R.id.bus_calendar);
        busReverseOriginDestination = root.findViewById(R.id.bus_reverse_origin_destination);
        busSearchBtn = root.findViewById(R.id.bus_search_btn);
        layoutRecentSearchRoot = root.findViewById(R.id.layout_recent_search_root);
        textViewClearAll = root.findViewById(R.id.text_view_clear_all);
        recyclerViewRecentSearch = root.findViewById(R.id.recycler_view_recent_search);
    }

    /** The layout's click handlers call the form. */
    public void setFragment(BusSearchFragment fragment) {
        // true marks the origin field and false the destination, the same flag selectCity gets
        // from the flight search form.
        busOrigin.setOnClickListener(v -> fragment.selectCity(true));
        busDestination.setOnClickListener(v -> fragment.selectCity(false));
        busReverseOriginDestination.setOnClickListener(v -> fragment.switchOriginAndDestination());
        // Each listener captures this fragment argument, so calling setFragment again replaces all
        // five listeners with ones for the new fragment.
        busCalendar.setOnClickListener(v -> fragment.initCalendar());
        busSearchBtn.setOnClickListener(v -> fragment.search());
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * There is no separate bind, so this binding can only be created by inflating
     * fragment_bus_search.
     */
    public static FragmentBusSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentBusSearchBinding(inflater.inflate(R.layout.fragment_bus_search, parent, attachToParent));
    }
}
