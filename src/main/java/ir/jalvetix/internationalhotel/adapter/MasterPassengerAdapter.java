/*
 * A single-choice list over the room's passengers, where a row is checked when its passenger's
 * isMaster is set. A tap writes the master flag straight into the room's passenger objects: it
 * sets the flag on the tapped one and clears it on all the others. The choice therefore lives in
 * the HotelRoom, not in the adapter, and after any tap exactly one passenger is master.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import ir.jalvetix.internationalhotel.model.HotelRoom;

/** The room's guests in the dialog that asks which of them the room is booked under (one only). */
public class MasterPassengerAdapter extends RecyclerView.Adapter<MasterPassengerAdapter.ViewHolder> {

    private final Activity activity;
    private final HotelRoom room;

    public MasterPassengerAdapter(Activity activity, HotelRoom room, Context context) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HotelRoom.RoomPassenger passenger = room.getPassengers().get(position);
        holder.name.setText(passenger.getName());
        // The check mark follows the model, so a recycled row shows its own passenger's state and
        // not a leftover one.
        holder.name.setChecked(passenger.isMaster());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with three passengers and a tap at position 1, the flags become
                // false, true, false.
                for (int i = 0; i < room.getPassengers().size(); i++)
                    room.getPassengers().get(i).setMaster(i == position);
                // A full redraw, because the row that was checked before must also lose its check
                // mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return room.getPassengers().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The platform single-choice layout's root is itself a CheckedTextView, so the item
            // view is cast directly.
            name = (CheckedTextView) itemView;
        }
    }
}
