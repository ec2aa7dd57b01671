/*
 * Holds the views of a room's cancellation policy sheet, looked up once from the inflated root:
 * the toolbar, the room summary, the policy's loading, text and error views, and the choose-room
 * button. Instances come only from inflate, because the constructor is private. No listener or
 * visibility is set here, so the choose-room button does nothing until the caller wires it.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of bottom_sheet_hotel_cancel: a room's cancellation policy sheet.
 */
public final class BottomSheetHotelCancelBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final TextView roomName;
    public final TextView badgeRoomMeal;
    public final TextView roomMeal;
    public final TextView priceTextView;
    public final ProgressBar policyProgress;
    public final TextView policyText;
    public final TextView policyError;
    public final Button chooseRoom;

    private BottomSheetHotelCancelBinding(View root) {
        this.root = root;
        // Every id carries the cancel_ prefix; an id missing from the inflated layout leaves its
        // field null instead of failing here.
        toolbar = root.findViewById(R.id.cancel_toolbar);
        roomName = root.findViewById(R.id.cancel_room_name);
        badgeRoomMeal = root.findViewById(R.id.cancel_badge_room_meal);
        roomMeal = root.findViewById(R.id.cancel_room_meal);
        priceTextView = root.findViewById(R.id.cancel_price);
        policyProgress = root.findViewById(R.id.cancel_policy_progress);
        policyText = root.findViewById(R.id.cancel_policy_text);
        policyError = root.findViewById(R.id.cancel_policy_error);
        chooseRoom = root.findViewById(R.id.cancel_choose_room);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The layout is inflated before the constructor runs, so every field is set by the time this
     * returns; the attach flag goes to the inflater unchanged.
     */
    public static BottomSheetHotelCancelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_hotel_cancel, parent, attachToParent);
        return new BottomSheetHotelCancelBinding(root);
    }
}
