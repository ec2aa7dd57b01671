/*
 * Inflates fragment_tour_search and keeps the form's toolbar, origin, destination and date fields,
 * room list and two buttons, found by id once in the private constructor. The binding only holds
 * references. Reading or filling the fields and handling the buttons is left to its caller.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_tour_search: the tour search form's fields, rooms and search button. */
public final class FragmentTourSearchBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final EditText originEditText;
    public final EditText destinationEditText;
    public final EditText calendarEditText;
    public final RecyclerView roomsRecyclerView;
    public final Button addRoomButton;
    public final Button searchButton;

    /**
     * The generic findViewById result is cast to each field's type at assignment. An id bound to a
     * different widget type throws ClassCastException while the binding is built.
     */
    private FragmentTourSearchBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        originEditText = root.findViewById(R.id.originEditText);
        destinationEditText = root.findViewById(R.id.destinationEditText);
        calendarEditText = root.findViewById(R.id.calendarEditText);
        roomsRecyclerView = root.findViewById(R.id.roomsRecyclerView);
        addRoomButton = root.findViewById(R.id.addRoomButton);
        searchButton = root.findViewById(R.id.searchButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentTourSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentTourSearchBinding(inflater.inflate(R.layout.fragment_tour_search, parent, attachToParent));
    }
}
