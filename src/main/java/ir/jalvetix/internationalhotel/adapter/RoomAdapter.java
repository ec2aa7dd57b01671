/*
 * Shows the order's rooms in a RecyclerView, one row a room, using HotelRoomAdapter's ViewHolder
 * on the platform's two-line list item. Each row's first line is the room's title and its second
 * the guests' names that guestNames builds, with the master guest first.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.internationalhotel.model.HotelReservation;
import ir.jalvetix.internationalhotel.model.HotelRoom;

import java.util.ArrayList;

/** The rooms of the invoice: each room's name and its guests (the master guest first). */
public class RoomAdapter extends RecyclerView.Adapter<HotelRoomAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<HotelRoom> rooms;

    public RoomAdapter(Context context, Activity activity, ArrayList<HotelRoom> rooms, HotelReservation reservation) {
        this.context = context;
        this.rooms = rooms;
    }

    /** The room's guests' names, the master guest first, one a line. */
    static String guestNames(HotelRoom room) {
        // Names are collected in one builder. A master is inserted at the front and every other
        // guest is appended, so with guests A, B (master) and C the builder reads "B\nA\nC\n".
        // With two masters, the later one ends up first.
        StringBuilder names = new StringBuilder();
        for (HotelRoom.RoomPassenger passenger : room.getPassengers()) {
            if (passenger.isMaster())
                names.insert(0, passenger.getName() + "\n");
            else
                names.append(passenger.getName()).append("\n");
        }
        // Trimming drops the trailing line break, so the example gives "B\nA\nC". A room with no
        // guests gives "".
        return names.toString().trim();
    }

    @Override
    public HotelRoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        return new HotelRoomAdapter.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(HotelRoomAdapter.ViewHolder holder, int position) {
        holder.title.setText(rooms.get(position).getTitle());
        holder.guests.setText(guestNames(rooms.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of throwing.
        return rooms == null ? 0 : rooms.size();
    }
}
