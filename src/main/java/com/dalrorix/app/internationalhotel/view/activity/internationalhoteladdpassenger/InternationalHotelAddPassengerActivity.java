/*
 * Lets the user pick saved passengers for one room of an international hotel booking, within the
 * adult and child counts that room asks for. onCreate reads the stay dates, the current room, the
 * list of all rooms and the city from the intent. Each tap on a passenger runs a chain of checks,
 * then adds or removes that passenger and refreshes the summary. A passenger already placed in a
 * different room is refused. On confirm, the number selected must equal the room's adult plus
 * child count before the list goes to the static listener and the screen closes.
 */
package com.dalrorix.app.internationalhotel.view.activity.internationalhoteladdpassenger;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dalrorix.app.global.activity.passenger.BaseActivity;
import com.dalrorix.app.global.adapter.passenger.AdapterHolder;
import com.dalrorix.app.global.listener.PassengerListener;
import com.dalrorix.app.global.repository.enums.AgeType;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.response.passenger.model.PaxData;
import com.dalrorix.app.internationalhotel.repository.model.RoomPax;
import com.dalrorix.app.internationalhotel.view.activity.internationalhoteladdpassenger.adapter.passenger.PassengerAdapter;
import com.dalrorix.app.tracker.screen.ScreenTracker;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

public class InternationalHotelAddPassengerActivity extends BaseActivity {
    private RoomPax roomPax;
    private List<RoomPax.Pax> passengers;
    private List<RoomPax> roomPaxList;
    private String hotelCity;
    /**
     * This listener is static and set from outside through setPassengerListener. onConfirm calls
     * it only when it is set.
     */
    private static PassengerListener passengerListener;

    private void initFromIntent() {
        businessType = BusinessType.Hotel;
        // Splitting on "T" or a space keeps only the date part: a value shaped like
        // "yyyy-MM-ddTHH:mm" becomes "yyyy-MM-dd".
        departureDate = getIntent().getStringExtra("departureDate").split("T| ")[0];
        returnDate = getIntent().getStringExtra("returnDate").split("T| ")[0];
        roomPax = getIntent().getParcelableExtra("internationalHotelPassengerAgeParam");
        roomPaxList = getIntent().getParcelableArrayListExtra("room_paxes_list_key");
        hotelCity = getIntent().getStringExtra("hotel_city_key");

        // passengers holds the room's requested pax slots, not the user's selection. The
        // countPaxByType quotas are computed from it.
        passengers = roomPax.getPassengers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
    }

    @Override
    public void setupRecycler() {
        // The adapter gets the current room and the full room list along with the shared selection
        // map, dates and search parameters.
        passengerAdapter = new PassengerAdapter(this, hotelId, hotelName,
                selectedPassengers, searchParams, departureDate, returnDate, roomCount, roomPaxList, roomPax);
        passengerRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager passengerLayoutManager = new LinearLayoutManager(GlobalApplication.context,
                LinearLayoutManager.VERTICAL, false);
        passengerRecycler.setLayoutManager(passengerLayoutManager);
        passengerRecycler.setAdapter(passengerAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_HOTEL_ADD_PASSENGER);
    }

    private boolean isNationalCodeRequired() {
        return nationalCodeRequired;
    }

    @Override
    public void onPassengerClicked(PaxData passenger, AdapterHolder.ViewHolder viewHolder) {
        // A passenger who is not yet selected must pass these checks in order: the base check, the
        // other-room check, the national-code or guest-info check, the age check, the per-type
        // quota and then the total quota. Any failure returns before the summary is refreshed. A
        // passenger who is already selected only has to pass the first two checks before being
        // removed.
        if (!validatePax(passenger)) {
            return;
        }

        if (isPaxInAnotherRoom(passenger))
            return;

        if (selectedPassengers.get(passenger.getId()) == null) {
            if (isNationalCodeRequired()) {
                if (!validateNationalCode(passenger)) {
                    showMessage(getString(R.string.edit_select_passenger_edit_national_code));
                    return;
                }

                if (!checkPaxDetails(passenger)) {
                    return;
                }
            } else {
                if (!validateGuestInfo(passenger)) {
                    return;
                }
            }

            // The age type is worked out from the birth date relative to departureDate, so the
            // same person can count as a child or an adult depending on the stay.
            AgeType ageType = resolveAgeType(passenger.getBirthDate(), departureDate);

            if (!validatePaxAge(passenger)) {
                return;
            }

            // Per-type quota example: for a room with 2 adults and 1 child, with one child already
            // selected, choosing another child gives 1 + 1 = 2 > 1, so it is refused.
            if ((countSelectedByType(ageType) + 1) > countPaxByType(ageType)) {
                Snackbar.make(findViewById(R.id.root),
                        String.format(getString(R.string.selected_passengers_exceeded_from_requested_by_agetype), ageType.farsiLabel()), Snackbar.LENGTH_LONG).show();
                return;
            }
            // Total cap example: with 2 adults and 1 child requested and 3 already selected, 3 ==
            // 3 and any further pick is refused.
            if ((countPaxByType(AgeType.ADULT) + countPaxByType(AgeType.CHILD)) == selectedPassengers.size()) {
                Snackbar.make(findViewById(R.id.root),
                        getString(R.string.selected_passengers_exceeded_from_requested), Snackbar.LENGTH_LONG).show();
                return;
            }
            addPassenger(passenger);
            passengerAdapter.animateSelection(this, viewHolder.imageView, R.drawable.shape_circle_success_300_white,
                    R.drawable.ic_tick);
        } else {
            removePassenger(passenger);
            passengerAdapter.animateSelection(this, viewHolder.imageView, R.drawable.shape_circle_secondary_100,
                    R.drawable.ic_person);
        }

        updateSummary();
    }

    private boolean isPaxInAnotherRoom(PaxData passenger) {
        // Matches by passenger id across all rooms. A match in the current room (same room number)
        // is ignored, so only other rooms block the pick. This method shows its own snackbar
        // before returning true.
        for (int i = 0; i < roomPaxList.size(); i++) {
            for (int j = 0; j < roomPaxList.get(i).getPassengers().size(); j++) {
                if (passenger.getId() == roomPaxList.get(i).getPassengers().get(j).getId() &&
                        !roomPaxList.get(i).getRoomNumber().equals(roomPax.getRoomNumber())) {
                    ViewUtils.showSnackbar(
                            findViewById(R.id.root),
                            getString(R.string.pax_selected_in_another_room)
                    );
                    return true;
                }
            }
        }
        return false;
    }

    protected int countPaxByType(AgeType ageType) {
        int total = 0;
        for (RoomPax.Pax pax : passengers) {
            // Matching compares the pax type's enum ordinal with ageType.paxTypeValue(), so the
            // two numberings must line up.
            if (pax.getPassengerAge().getPaxType().ordinal() == ageType.paxTypeValue()) {
                total++;
            }
        }
        return total;
    }

    @Override
    public void onConfirm() {
        if (!validateAllPassengers()) {
            return;
        }

        // This local list shadows the passengers field. It holds the chosen PaxData, while the
        // field holds the room's requested slots.
        ArrayList<PaxData> passengers = collectSelectedPassengers();
        if (passengers == null
                || (countPaxByType(AgeType.ADULT) + countPaxByType(AgeType.CHILD)) != passengers.size()) {
            Snackbar.make(findViewById(R.id.root),
                    R.string.passenger_no_is_invalid, Snackbar.LENGTH_LONG).show();
            // Makes the submit button clickable again after a rejected count so the user can
            // correct the selection and retry.
            submitButton.setClickable(true);
            return;
        }

        // The listener may be missing, for example after the process was recreated.
        if (passengerListener != null) {
            passengerListener.onPassengersAdded(passengers);
        }
        // The screen closes whether or not a listener received the list.
        onBackPressed();
    }

    public static void setPassengerListener(final PassengerListener onPassengersAdded) {
        // Stored statically, so it outlives any single instance until it is replaced.
        passengerListener = onPassengersAdded;
    }

    @Override
    public void onPriceUpdated(long totalPrice) {
        super.onPriceUpdated(totalPrice);
        // The summary is refreshed after the parent's handling, both when the price changes and on
        // each timer tick.
        updateSummary();
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        super.onTimerTick(millisUntilFinished);
        updateSummary();
    }

    @Override
    public ShapeShifterRequiredDataModel getRequiredDataModel() {
        int passengersNumber = 0;
        // The count covers every room, not just this one. For example, rooms with 2 and 1
        // passengers give "3".
        for (RoomPax roomPax : roomPaxList) {
            passengersNumber += roomPax.getPassengers().size();
        }
        return new ShapeShifterRequiredDataModel(null,
                hotelCity,
                departureDate,
                returnDate,
                String.valueOf(passengersNumber));
    }
}
