/*
 * Lists the rooms, each with its title and its guests' names from RoomAdapter.guestNames, and
 * serves as the RoomSelectionListener for the add-passenger screen. A tap gives this adapter, the
 * tapped position and the same rooms list to InternationalHotelAddPassengerActivity through its
 * static setters, then starts that screen with the position as "RoomNumber". The screen reports
 * back through onRoomSelected, which redraws every row. Because the rooms list is shared by
 * reference, the redraw shows whatever that screen changed in it.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.internationalhotel.activity.InternationalHotelAddPassengerActivity;
import ir.jalvetix.internationalhotel.listener.RoomSelectionListener;
import ir.jalvetix.internationalhotel.model.HotelRoom;

import java.util.ArrayList;

/**
 * The rooms of the order on the passengers screen: each with its guests' names; a tap opens the
 * guest choice for that room, which reports back when the room is filled.
 */
public class HotelRoomAdapter extends RecyclerView.Adapter<HotelRoomAdapter.ViewHolder> implements RoomSelectionListener {

    private final Context context;
    private final Activity activity;
    private final ArrayList<HotelRoom> rooms;

    public HotelRoomAdapter(Context context, Activity activity, ArrayList<HotelRoom> rooms) {
        this.context = context;
        this.activity = activity;
        this.rooms = rooms;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Guests are read from the shared list at bind time, so a redraw picks up any room that
        // was changed elsewhere.
        HotelRoom room = rooms.get(position);
        holder.title.setText(room.getTitle());
        holder.guests.setText(RoomAdapter.guestNames(room));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static setters run before startActivity so the new screen finds the listener
                // and the list when it starts.
                InternationalHotelAddPassengerActivity.setRoomSelection(HotelRoomAdapter.this, position);
                InternationalHotelAddPassengerActivity.setRoomList(rooms);
                // Starting from the Activity rather than the plain Context means no
                // FLAG_ACTIVITY_NEW_TASK is needed.
                activity.startActivity(new Intent(activity, InternationalHotelAddPassengerActivity.class).putExtra("RoomNumber", position));
            }
        });
    }

    @Override
    public void onRoomSelected(HotelRoom room) {
        // Redraws every row; the adapter does not track which room changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Package-private and static so PassengerAdapter can reuse it for its own two-line rows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, guests;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
            guests = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
