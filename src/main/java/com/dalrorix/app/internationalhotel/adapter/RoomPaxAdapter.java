/*
 * Shows one row per room of a booking and lets the user pick the room's guests from the saved
 * passengers. Tapping a row's button registers a static listener on the passenger screen and
 * starts that screen with the check-in date, the room and the whole room list. The passengers
 * picked there come back through fillRoom, which writes them into the room's guests, sets the
 * room's filled flag and tells the PassengerView. The room list is held by reference, not copied.
 */
package com.dalrorix.app.internationalhotel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.enums.GenderType;
import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;
import com.dalrorix.app.internationalflight.enums.PaxType;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelAddPassengerActivity;
import com.dalrorix.app.internationalhotel.model.RoomPax;
import com.dalrorix.app.internationalhotel.view.PassengerView;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of an international hotel booking: each row shows the room, its guests' ages and the
 * names picked, and opens the passenger list to pick the room's guests from the saved passengers.
 */
public class RoomPaxAdapter extends RecyclerView.Adapter<RoomPaxAdapter.RoomHolder> {

    private final PassengerView passengerView;
    private final ArrayList<RoomPax> roomPaxes;
    private final String checkIn;
    private final Boolean domestic;

    public RoomPaxAdapter(PassengerView passengerView, ArrayList<RoomPax> roomPaxes, String checkIn, Boolean domestic) {
        this.passengerView = passengerView;
        this.roomPaxes = roomPaxes;
        this.checkIn = checkIn;
        this.domestic = domestic;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_int_hotel_room_pax, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        RoomPax roomPax = roomPaxes.get(position);
        holder.roomTitle.setText(String.format("%s: %s", roomPax.getRoomNumber(), roomPax.getRoomTitle()));
        holder.paxTitle.setText(roomPax.getPassengerTitle());
        // Names are shown only after the room is marked filled; until then the row asks the user
        // to pick the room's guests.
        holder.namesText.setText(roomPax.isFillPax() ? namesOf(roomPax) : holder.itemView.getContext().getString(R.string.select_pax_of_room));
        holder.selectButton.setOnClickListener(view -> openPassengers(view, roomPax));
    }

    /**
     * Builds one line per guest, with the first name and last name joined by a space.
     */
    private static String namesOf(RoomPax roomPax) {
        List<String> names = new ArrayList<>();
        for (RoomPax.Pax pax : roomPax.getPassengers())
            names.add(pax.getName() + " " + pax.getLastName());
        return TextUtils.join("\n", names);
    }

    private void openPassengers(View view, RoomPax roomPax) {
        Activity activity = (Activity) view.getContext();
        // The picked passengers come back through this static callback rather than an activity
        // result. It is set before the screen starts, so the result reaches this row's room.
        InternationalHotelAddPassengerActivity.setPassengerListener(passengers -> fillRoom(roomPax, passengers));
        Intent intent = new Intent(activity, InternationalHotelAddPassengerActivity.class);
        intent.putExtra("departureDate", checkIn);
        intent.putExtra("internationalHotelPassengerAgeParam", roomPax);
        intent.putParcelableArrayListExtra("room_paxes_list_key", roomPaxes);
        // Boolean.TRUE.equals reads a null domestic as false.
        intent.putExtra(AppConstants.SEARCH_REQUEST, Boolean.TRUE.equals(domestic));
        activity.startActivity(intent);
    }

    /**
     * Gives each guest of the room a picked passenger of the same age group (an adult from 12 years
     * on the check-in day), in the order picked.
     */
    private void fillRoom(RoomPax roomPax, ArrayList<PassengerData.Passenger> passengers) {
        // Works on a copy, so the caller's list is untouched while matched passengers are removed;
        // each passenger fills at most one guest.
        List<PassengerData.Passenger> left = new ArrayList<>(passengers);
        for (RoomPax.Pax pax : roomPax.getPassengers()) {
            // First fit: each guest takes the earliest remaining passenger of the same age group.
            // For example, picks [child, adult] for a room with guests [adult, child] give the
            // adult guest the second pick and the child guest the first.
            for (PassengerData.Passenger passenger : left) {
                boolean adult = "Adult".equals(ViewUtils.getAgeType(passenger.getBirthdate(), checkIn));
                if (adult == (pax.getPassengerAge().getPaxType() == PaxType.Adult)) {
                    pax.setId(passenger.getId());
                    pax.setName(passenger.getName());
                    pax.setLastName(passenger.getLastName());
                    pax.setGenderType(GenderType.getGenderTypeByGender(String.valueOf(passenger.getGender())));
                    pax.setNationalId(documentCode(passenger));
                    // The removal during the for-each is followed at once by break, so the
                    // iterator is never used again after the list changes.
                    left.remove(passenger);
                    break;
                }
            }
        }
        // The room is marked filled only when every picked passenger found a guest. Left-over
        // picks, such as two adults for a room with one adult guest, leave the room unfilled.
        roomPax.setFillPax(left.isEmpty());
        passengerView.onRoomPaxUpdated(roomPax);
    }

    /** The national code of a passenger who has one, else the passport's number. */
    private static String documentCode(PassengerData.Passenger passenger) {
        String passport = "";
        // A non-empty national number is returned at once. Otherwise the last passport code that
        // is not null is kept, and a passenger with neither gets an empty string.
        for (PassengerData.Identification identification : passenger.getIdentifications()) {
            if (identification.getType() == IdentificationType.NationalNumber && !TextUtils.isEmpty(identification.getCode()))
                return identification.getCode();
            if (identification.getType() == IdentificationType.Passport && identification.getCode() != null)
                passport = identification.getCode();
        }
        return passport;
    }

    @Override
    public int getItemCount() {
        return roomPaxes.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final TextView roomTitle;
        final TextView paxTitle;
        final TextView namesText;
        final Button selectButton;

        RoomHolder(View itemView) {
            super(itemView);
            roomTitle = itemView.findViewById(R.id.room_title);
            paxTitle = itemView.findViewById(R.id.room_pax_title);
            namesText = itemView.findViewById(R.id.room_pax_names);
            selectButton = itemView.findViewById(R.id.room_select_pax);
        }
    }
}
