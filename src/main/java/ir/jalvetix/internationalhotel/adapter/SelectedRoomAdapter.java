/*
 * Lists a package's rooms, pairing each package room with the search's room at the same position.
 * Row i shows package room i's title and board, and the adult and child counts of search room i.
 * The counts go through TextFormatter.formatDigits and carry Persian labels. The number of rows is
 * capped at roomCount.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ir.jalvetix.helper.retrofit.hotel.rooms.RoomsModel;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.utils.TextFormatter;

import java.util.ArrayList;

/** The package's rooms: each room's name and board, with the guests the search asked for in it. */
public class SelectedRoomAdapter extends RecyclerView.Adapter<HotelRoomAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<RoomsModel.RoomItem> rooms;
    private final int roomCount;
    private final HotelSearchResponse search;

    public SelectedRoomAdapter(Context context, Activity activity, ArrayList<RoomsModel.RoomItem> rooms, int roomCount, HotelSearchResponse search) {
        this.context = context;
        this.rooms = rooms;
        this.roomCount = roomCount;
        this.search = search;
    }

    @Override
    public HotelRoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotelRoomAdapter.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(HotelRoomAdapter.ViewHolder holder, int position) {
        RoomsModel.RoomItem room = rooms.get(position);
        // Without a board the row shows the title alone. A title "Double" with board "BB" gives
        // "Double - BB".
        holder.title.setText(room.getBoard() == null ? room.getTitle() : room.getTitle() + " - " + room.getBoard());
        // The search's room list is read by the same position, so it needs at least as many
        // entries as there are rows.
        HotelSearchResponse.Room guests = search.getSearchInfo().getRooms().get(position);
        String text = TextFormatter.formatDigits(String.valueOf(guests.getAdultCount())) + " بزرگسال";
        // The child part is added only when there are children. Two adults and no children show
        // only the adult text; two adults and one child add a Persian comma and the child count.
        if (guests.getChildCount() != 0)
            text += "، " + TextFormatter.formatDigits(String.valueOf(guests.getChildCount())) + " کودک";
        holder.guests.setText(text);
    }

    /** One line a room of the search (the package may list more). */
    @Override
    public int getItemCount() {
        // A package with 3 rooms and roomCount 2 shows two rows. A roomCount of 0 shows none.
        return Math.min(rooms.size(), roomCount);
    }
}
