/*
 * Finds the hotel search form's views from one inflated root, handing the included toolbar and
 * message views to their own bindings. It then wires clicks once the screen supplies its
 * collaborators: setListener sends the destination, calendar, add-room and search clicks to the
 * fragment, and setViewModel sends the two tab clicks to the view model. The two setters can run
 * in either order, but a view has no click handler from this class until its setter has run.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.internationalhotel.fragment.HotelSearchFragment;
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType;
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel;
import com.dalrorix.app.widget.CustomScrollView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of fragment_hotel_search, the hotel search form. Its listener takes the form's clicks
 * (destination, stay, add room, search); its view model takes the domestic / international tabs.
 */
public final class FragmentHotelSearchBinding implements ViewBinding {

    private final View root;
    public final View colorfulBackground;
    public final FragmentBaseSearchBinding searchToolbar;
    public final MessageLayoutBinding messageLayout;
    public final CustomScrollView scrollView;
    public final TextView tabDomesticHotel;
    public final TextView tabInternationalHotel;
    public final TextInputLayout inputLayoutDestination;
    public final TextInputLayout inputLayoutCalendar;
    public final TextInputEditText destination;
    public final TextInputEditText hotelCalendar;
    public final RecyclerView roomList;
    public final TextView addRoom;
    public final MaterialButton search;
    /**
     * These two fields exist only so the getters can return what was last set; the click lambdas
     * use the setter's argument, not these fields.
     */
    private HotelSearchFragment listener;
    private HotelSearchViewModel viewModel;

    private FragmentHotelSearchBinding(View root) {
        this.root = root;
        colorfulBackground = root.findViewById(R.id.colorful_background);
        // The included toolbar and message views are each passed to their own binding's bind, so
        // their inner views are not fields of this class.
        searchToolbar = FragmentBaseSearchBinding.bind(root.findViewById(R.id.search_toolbar));
        messageLayout = MessageLayoutBinding.bind(root.findViewById(R.id.message_layout));
        scrollView = root.findViewById(R.id.scroll_view);
        tabDomesticHotel = root.findViewById(R.id.tab_domestic_hotel);
        tabInternationalHotel = root.findViewById(R.id.tab_international_hotel);
        inputLayoutDestination = root.findViewById(R.id.input_layout_destination);
        inputLayoutCalendar = root.findViewById(R.id.input_layout_calendar);
        destination = root.findViewById(R.id.destination);
        hotelCalendar = root.findViewById(R.id.hotel_calendar);
        roomList = root.findViewById(R.id.room_list);
        addRoom = root.findViewById(R.id.add_room);
        search = root.findViewById(R.id.search);
    }

    /** The layout's click handlers call the form. */
    public void setListener(HotelSearchFragment listener) {
        // Calling this again replaces all four handlers, because each view keeps one click
        // listener. Passing null leaves handlers that throw NullPointerException when clicked.
        this.listener = listener;
        destination.setOnClickListener(v -> listener.selectCity());
        hotelCalendar.setOnClickListener(v -> listener.initCalendar());
        addRoom.setOnClickListener(v -> listener.addRoom());
        search.setOnClickListener(v -> listener.search());
    }

    /** The tabs switch the form's hotel kind. */
    public void setViewModel(HotelSearchViewModel viewModel) {
        // Each tab passes a fixed enum constant, DOMESTIC or INTERNATIONAL. As with setListener, a
        // null viewModel makes the tab clicks throw NullPointerException.
        this.viewModel = viewModel;
        tabDomesticHotel.setOnClickListener(v -> viewModel.setHotelBusinessType(HotelBusinessType.DOMESTIC));
        tabInternationalHotel.setOnClickListener(v -> viewModel.setHotelBusinessType(HotelBusinessType.INTERNATIONAL));
    }

    /**
     * Returns null until setListener has run; getViewModel likewise returns null until
     * setViewModel has run.
     */
    public HotelSearchFragment getListener() {
        return listener;
    }

    public HotelSearchViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The constructor wires no clicks, so callers must call setListener and setViewModel after
     * inflate for the form to respond.
     */
    public static FragmentHotelSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHotelSearchBinding(inflater.inflate(R.layout.fragment_hotel_search, parent, attachToParent));
    }
}
