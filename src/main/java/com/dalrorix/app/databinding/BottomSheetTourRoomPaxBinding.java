/*
 * Binds a tour room's traveller sheet: inflate builds it and the constructor looks up the toolbar,
 * the adult and child count rows, the child age list, the error text and the confirm button once.
 * Nothing is wired here; the counts, the age list's adapter and the confirm action all come from
 * the caller.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.paxrowcomponent.PaxRowComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of bottom_sheet_tour_room_pax: a room's adults, children and their ages. */
public final class BottomSheetTourRoomPaxBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final PaxRowComponent adultPaxRowComponent;
    public final PaxRowComponent childPaxRowComponent;
    public final RecyclerView childAgeRecyclerView;
    public final TextView paxErrorTextView;
    public final Button confirmButton;

    /**
     * The field types fix each lookup's cast, so a layout that puts another view type under one of
     * these ids throws ClassCastException at that assignment.
     */
    private BottomSheetTourRoomPaxBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        adultPaxRowComponent = root.findViewById(R.id.adultPaxRowComponent);
        childPaxRowComponent = root.findViewById(R.id.childPaxRowComponent);
        childAgeRecyclerView = root.findViewById(R.id.childAgeRecyclerView);
        paxErrorTextView = root.findViewById(R.id.paxErrorTextView);
        confirmButton = root.findViewById(R.id.confirmButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates bottom_sheet_tour_room_pax with the caller's parent and attach flag, then binds the
     * result.
     */
    public static BottomSheetTourRoomPaxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new BottomSheetTourRoomPaxBinding(inflater.inflate(R.layout.bottom_sheet_tour_room_pax, parent, attachToParent));
    }
}
