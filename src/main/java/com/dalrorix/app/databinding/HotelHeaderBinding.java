/*
 * Binds the hotel header on an invoice: the image, name, address, nights, and check-in and
 * check-out texts, plus a nested binding for the five star views. All lookups happen in the
 * private constructor. That constructor is reached only through inflate, so each binding wraps a
 * freshly inflated layout.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of layout_invoice_hotel_header: the hotel of an order, its stars, address, nights and dates. */
public final class HotelHeaderBinding implements ViewBinding {

    /** The five stars of a hotel's rating. */
    public static final class StarsBinding {
        public final ImageView star1;
        public final ImageView star2;
        public final ImageView star3;
        public final ImageView star4;
        public final ImageView star5;

        /**
         * Looks up the stars under the stars layout's own root. There is no rating or count here,
         * so the caller decides which of the five to fill or show.
         */
        StarsBinding(View root) {
            star1 = root.findViewById(R.id.star1);
            star2 = root.findViewById(R.id.star2);
            star3 = root.findViewById(R.id.star3);
            star4 = root.findViewById(R.id.star4);
            star5 = root.findViewById(R.id.star5);
        }
    }

    private final View root;
    public final ImageView headerImage;
    public final TextView hotelName;
    public final TextView addressText;
    public final TextView nightsText;
    public final TextView checkInText;
    public final TextView checkOutText;
    public final StarsBinding starsLayout;

    private HotelHeaderBinding(View root) {
        this.root = root;
        headerImage = root.findViewById(R.id.header_image);
        hotelName = root.findViewById(R.id.hotel_name);
        addressText = root.findViewById(R.id.address_text);
        nightsText = root.findViewById(R.id.nights_text);
        checkInText = root.findViewById(R.id.check_in_text);
        checkOutText = root.findViewById(R.id.check_out_text);
        // The nested constructor calls findViewById on this result, so the view with id
        // stars_layout has to exist under root.
        starsLayout = new StarsBinding(root.findViewById(R.id.stars_layout));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static HotelHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so the lookups start from parent
        // and getRoot returns parent.
        return new HotelHeaderBinding(inflater.inflate(R.layout.layout_invoice_hotel_header, parent, attachToParent));
    }
}
