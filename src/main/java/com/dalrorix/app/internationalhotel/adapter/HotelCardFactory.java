/*
 * Builds the hotel list's card views from one layout and fills an existing card with a hotel's
 * data. HotelListAdapter calls create for each new hotel row and bind each time a row shows a
 * hotel. The factory holds no state, so one instance can serve every row.
 */
package com.dalrorix.app.internationalhotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelItem;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

/** Makes the hotel list's cards and fills one with a hotel: image, name, stars and price for the nights. */
public class HotelCardFactory {

    /**
     * Returns an anonymous ViewHolder that caches no child views, so bind looks each view up by id
     * on every call.
     */
    public RecyclerView.ViewHolder create(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_hotel_item, parent, false)) {
        };
    }

    public void bind(View card, HotelItem hotel, String nights) {
        ((TextView) card.findViewById(R.id.hotel_name)).setText(hotel.getTitle().getValue());
        ((TextView) card.findViewById(R.id.hotel_price)).setText(ViewUtils.addThousandSeparators(
                NumberUtils.toLocalDigits(String.valueOf(hotel.getPrice()))));
        ((TextView) card.findViewById(R.id.from)).setText(card.getContext().getString(R.string.price_for_nights, nights));
        ViewUtils.setStarRating(hotel.getStarRating(), card.findViewById(R.id.one_star), card.findViewById(R.id.two_star),
                card.findViewById(R.id.three_star), card.findViewById(R.id.four_star), card.findViewById(R.id.five_star));
        ViewUtils.loadImage(hotel.getImageUrl(), (ImageView) card.findViewById(R.id.hotel_image));
    }
}
