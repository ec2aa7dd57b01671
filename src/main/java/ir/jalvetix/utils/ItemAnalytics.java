/*
 * Logs a Firebase "view_item" event for a viewed hotel, mapping its category key, place name and
 * place category to the item id, name and category.
 */
package ir.jalvetix.utils;

import android.os.Bundle;

import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.model.hotel.HotelSearchResponse;

/**
 * Reports the product a user views to the app's analytics (Firebase Analytics).
 */
public class ItemAnalytics {

    public static void logHotelView(HotelSearchResponse.HotelResult hotel) {
        Bundle item = new Bundle();
        item.putString("item_id", hotel.getCategoryKey());
        item.putString("item_name", hotel.getPlaceName());
        item.putString("item_category", hotel.getPlaceCategoryName());
        // The price is added only when pricing exists, so an unpriced hotel still logs.
        if (hotel.getPricing() != null)
            item.putLong("price", hotel.getPricing().getPrice());
        GlobalApplication.getFirebaseAnalytics().logEvent("view_item", item);
    }
}
