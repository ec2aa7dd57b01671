/*
 * Shows a paged hotel list under one spacer row: position 0 is always an empty view of the given
 * height, and position n shows PagedList item n - 1. Binding a hotel row asks the PagedList to
 * load around that item, so scrolling drives the paging. submitList swaps in a new list and
 * redraws every row.
 */
package com.dalrorix.app.internationalhotel.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelItem;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelListActivity;
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType;

/**
 * The hotels found, below an empty header as tall as the part of the screen the list leaves to
 * the map; pages load as their rows are reached, and a tap opens the hotel's detail.
 */
public class HotelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HOTEL = 1;
    private final HotelCardFactory cardFactory;
    private final int headerHeight;
    private final String nights;
    private final InternationalHotelListActivity activity;
    private PagedList<HotelItem> hotels;

    /** The business type (domestic or international) is the search's; the cards look the same for both. */
    public HotelListAdapter(HotelCardFactory cardFactory, int headerHeight, String nights,
                            InternationalHotelListActivity activity, HotelBusinessType businessType) {
        this.cardFactory = cardFactory;
        this.headerHeight = headerHeight;
        this.nights = nights;
        this.activity = activity;
    }

    public void submitList(PagedList<HotelItem> hotels) {
        this.hotels = hotels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any list is submitted, the count is 1, the header alone; a list of 20 hotels
        // gives 21 rows.
        return hotels == null ? 1 : hotels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_HOTEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOTEL)
            return cardFactory.create(parent);
        View header = new View(parent.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0)
            return;
        // The header's one-row offset is removed here: position 5 loads around item 4 and reads
        // item 4.
        hotels.loadAround(position - 1);
        HotelItem hotel = hotels.get(position - 1);
        // A null item is a placeholder that has not loaded yet. Its click listener is cleared, and
        // INVISIBLE hides it while keeping its space in the layout.
        if (hotel == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is restored because a recycled holder may have been hidden earlier as a
        // placeholder.
        holder.itemView.setVisibility(View.VISIBLE);
        cardFactory.bind(holder.itemView, hotel, nights);
        holder.itemView.setOnClickListener(v -> {
            activity.saveSelectedHotel(hotel);
            activity.openHotelDetails(hotel.getId(), hotel);
        });
    }
}
