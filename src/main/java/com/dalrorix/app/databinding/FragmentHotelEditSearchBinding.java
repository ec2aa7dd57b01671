/*
 * Finds the edit search screen's toolbar, calendar, room list, add-room button and search button
 * once from the inflated fragment_hotel_edit_search root, and keeps them in final fields for the
 * screen.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.button.AppButton;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_edit_search: the stay's dates, the rooms and their guests, and
 * the search button, under the toolbar.
 */
public final class FragmentHotelEditSearchBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    /**
     * hotelCalendar and addRoom are typed Button, while search is an AppButton; if the layout
     * gives one of these ids to a view of another class, building the binding throws
     * ClassCastException.
     */
    public final Button hotelCalendar;
    public final RecyclerView rooms;
    public final Button addRoom;
    public final AppButton search;

    private FragmentHotelEditSearchBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.edit_search_toolbar);
        hotelCalendar = root.findViewById(R.id.edit_search_calendar);
        rooms = root.findViewById(R.id.edit_search_rooms);
        addRoom = root.findViewById(R.id.edit_search_add_room);
        search = root.findViewById(R.id.edit_search_search);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * This is the only way to get an instance, because the constructor is private.
     */
    public static FragmentHotelEditSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHotelEditSearchBinding(inflater.inflate(R.layout.fragment_hotel_edit_search, parent, attachToParent));
    }
}
