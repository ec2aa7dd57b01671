package com.dalrorix.app.internationalhotel.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.global.activity.BasePassengerListActivity;
import com.dalrorix.app.global.adapter.ItemAdapter;
import com.dalrorix.app.global.enums.AgeType;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.listener.PassengerSelectListener;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;
import com.dalrorix.app.internationalhotel.model.RoomPax;
import com.dalrorix.app.utils.ViewUtils;

import java.util.Locale;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity shows a list of adult and child passengers of each room
 * in order to select passengers for mapping to api in International Hotel process.
 *
 */
public class InternationalHotelAddPassengerActivity extends BasePassengerListActivity {

    /**
     * Static, so it outlives this screen and keeps whichever listener was set last.
     * onSubmit calls it only when it is set.
     */
    private static PassengerSelectListener passengerListener;
    private List<RoomPax> roomPaxes;
    private RoomPax roomPax;
    private List<RoomPax.Pax> passengers;


    public static void setPassengerListener(PassengerSelectListener passengerListener) {
        InternationalHotelAddPassengerActivity.passengerListener = passengerListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_HOTEL_ADD_PASSENGER);
    }

    @Override
    public void setupRecyclerView() {
        adapter = new ItemAdapter(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(GlobalApplication.context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
    }

    /**
     * set parameter from intent.
     */
    private void initFromIntent() {
        this.businessType = BusinessType.Hotel;
        // Keeps only the date part, cutting at the first 'T' or space, so "yyyy-MM-ddTHH:mm:ss"
        // becomes "yyyy-MM-dd". The extra must be present, or split throws on null.
        departureDate = getIntent().getStringExtra("departureDate").split("T| ")[0];
        roomPax = getIntent().getParcelableExtra("internationalHotelPassengerAgeParam");
        roomPaxes = getIntent().getParcelableArrayListExtra("room_paxes_list_key");
        // Holds the requested paxes of this room only. countPaxByType counts against this list, so
        // every cap in onPassengerSelected and onConfirmClicked comes from it.
        passengers = roomPax.getPassengers();
    }

    /**
     * check whether the passenger is in other room or not.
     *
     * @param result Instance of Passenger class.
     * @return boolean.
     */
    private boolean isPaxInOtherRoom(PassengerData.Passenger result) {
        for (int i = 0; i < roomPaxes.size(); i++) {
            for (int j = 0; j < roomPaxes.get(i).getPassengers().size(); j++) {
                // A match in this same room, compared by room number, is ignored. Only a passenger
                // already placed in a different room is refused, and the message shows on the
                // first match.
                if (result.getId() == roomPaxes.get(i).getPassengers().get(j).getId() && !roomPaxes.get(i).getRoomNumber().equals(roomPax.getRoomNumber())) {
                    ViewUtils.showMessage(findViewById(R.id.root), getString(R.string.pax_selected_in_another_room));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if NationalCode is required for the rule or not.
     *
     * @return boolean
     */
    private boolean isNationalCodeRequired() {
        return nationalCodeRequired;
    }

    @Override
    public void onPassengerClick(final PassengerData.Passenger passenger, final ItemAdapter.ItemHolder holder) {
        // Validation and the other-room check run before the add/remove toggle, so even
        // deselecting a passenger needs them to pass.
        if (!validateNameFields(passenger)) {
            return;
        }
        if (isPaxInOtherRoom(passenger)) {
            return;
        }
        // A passenger not yet selected goes through the add checks; an already selected one is
        // removed by this tap.
        if (addedPassengers.get(passenger.getId()) == null) {
            if (isNationalCodeRequired()) {
                if (!hasNationalCode(passenger)) {
                    showError(getString(R.string.edit_select_passenger_edit_national_code));
                    return;
                }
                if (!validateNationalCode(passenger)) {
                    return;
                }
            } else {
                if (!validateDocuments(passenger)) return;
            }
            AgeType ageType = AgeType.valueOf(ViewUtils.getAgeType(passenger.getBirthdate(), departureDate).toUpperCase(Locale.ROOT));
            if (!validateAge(passenger)) return;
            //check if No selected passengers of requested passengers no for each ageType
            if (countSelectedByType(ageType) + 1 > countPaxByType(ageType)) {
                Snackbar.make(findViewById(R.id.root),
                        String.format(getString(R.string.selected_passengers_exceeded_from_requested_by_agetype),
                                ageType.farsiLabel()), Snackbar.LENGTH_LONG).show();
                return;
            }
            //check if No selected passengers exceed from requested passengers no
            if (countPaxByType(AgeType.ADULT)+countPaxByType(AgeType.CHILD) == addedPassengers.size()) {
                Snackbar.make(findViewById(R.id.root),
                        getString(R.string.selected_passengers_exceeded_from_requested), Snackbar.LENGTH_LONG).show();
                return;
            }
            addPassenger(passenger);
            passengerStatus.setIconState(this, holder.iconView,
                    R.drawable.circle_shape_green, R.drawable.ic_done_24dp);
        } else {
            removePassenger(passenger);
            passengerStatus.setIconState(this, holder.iconView,
                    R.drawable.blue_gray_circle, R.drawable.ic_person);
        }
        // Reached only after an add or a remove; a refused tap returns earlier and leaves the
        // summary unchanged.
        updateSummary();
    }

    @Override
    public void onSubmit() {
        if (!isInputValid()) return;
        ArrayList<PassengerData.Passenger> passengers = getPassengers();
        // check if No selected passengers exceed from requested passengers no
        if (passengers == null || !(countPaxByType(AgeType.ADULT)+countPaxByType(AgeType.CHILD) == passengers.size())) {
            Snackbar.make(findViewById(R.id.root), R.string.passenger_no_is_invalid, Snackbar.LENGTH_LONG).show();
            this.submitButton.setClickable(true);
            return;
        }
        // The listener may be missing, for example after the process was recreated.
        if (passengerListener != null)
            passengerListener.onPassengersSelected(passengers);
        onBackPressed();
    }

    @Override
    public void onPassengerRemoved(long pid) {
        super.onPassengerRemoved(pid);
        updateSummary();
    }

    @Override
    public void onPassengerAdded(long pid) {
        super.onPassengerAdded(pid);
        updateSummary();
    }


    /** The added passengers of that age type on the check-in day. */
    private int countSelectedByType(AgeType ageType) {
        int count = 0;
        for (PassengerData.Passenger added : addedPassengers.values())
            if (ageType.label().equals(ViewUtils.getAgeType(added.getBirthdate(), departureDate)))
                count++;
        return count;
    }

    /**************
     * Pax
     ***************/

    /**
     * count the number of passengers by age type.
     * @param ageType AgeType enum
     * @return int
     */
    protected int countPaxByType(AgeType ageType) {
        int count = 0;
        for (RoomPax.Pax pax : passengers) {
            // Compares the pax type's ordinal with paxTypeValue, so the declaration order of that
            // enum must match those values. Reordering it would change every count.
            if (pax.getPassengerAge().getPaxType().ordinal() == ageType.paxTypeValue())
                count++;
        }
        return count;
    }
}
