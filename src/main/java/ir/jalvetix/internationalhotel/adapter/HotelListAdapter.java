/*
 * Position 0 is a blank spacer view headerHeight pixels tall, and positions 1 to n map to
 * hotels.get(position - 1). Each hotel row uses the platform two-line item, with the name on top
 * and priceLabel plus the formatted price below. A tap starts InternationalHotelDetailActivity
 * with the activity's current searchId and the hotel's uniqueKey. The hotels list is held by
 * reference, not copied, so rows the owner adds show up once the adapter is notified.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.internationalhotel.activity.InternationalHotelDetailActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;
import ir.jalvetix.internationalhotel.model.HotelListResponse;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The international hotels found, below an empty header as tall as the part of the screen the
 * map keeps above the list; a tap opens the hotel's detail.
 */
public class HotelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0, TYPE_HOTEL = 1;

    private final InternationalHotelListActivity activity;
    private final Context context;
    private final ArrayList<HotelListResponse.Hotel> hotels;
    /**
     * Height in pixels of the blank first row.
     */
    private final int headerHeight;
    /**
     * Put before each price, followed by ": " and the amount.
     */
    private final String priceLabel;
    private boolean loading;

    public HotelListAdapter(InternationalHotelListActivity activity, Context context, ArrayList<HotelListResponse.Hotel> hotels,
                            RecyclerView recyclerView, int headerHeight, String priceLabel) {
        this.activity = activity;
        this.context = context;
        this.hotels = hotels;
        this.headerHeight = headerHeight;
        this.priceLabel = priceLabel;
    }

    /** A page has arrived (or failed): the list may ask for the next one again. */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 hotels: position 0 is the header, and positions 1 to 3 are hotels 0
        // to 2.
        return position == 0 ? TYPE_HEADER : TYPE_HOTEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = new View(context);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the
            // spacer needs no fields.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new HotelViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spacer holder has nothing to bind.
        if (!(holder instanceof HotelViewHolder))
            return;
        // Shifted by one for the spacer; position 1 binds hotels.get(0).
        final HotelListResponse.Hotel hotel = hotels.get(position - 1);
        HotelViewHolder hotelHolder = (HotelViewHolder) holder;
        hotelHolder.name.setText(hotel.getName());
        // The number becomes text, its digits go through formatDigits, and the result then goes
        // through formatPrice, in that order.
        hotelHolder.price.setText(priceLabel + ": " + ViewUtils.formatPrice(TextFormatter.formatDigits(String.valueOf(hotel.getPrice()))));
        hotelHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InternationalHotelDetailActivity.class);
                // Read when the row is tapped, not when it is bound, so the search id in force at
                // tap time is sent. hotelListResponse and its result must not be null by then.
                intent.putExtra("searchId", activity.hotelListResponse.getResult().getSearchId());
                intent.putExtra("uniqueKey", hotel.getUniqueKey());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the spacer, so an empty hotel list still shows it.
        return hotels.size() + 1;
    }

    static class HotelViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price;

        HotelViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
            price = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
