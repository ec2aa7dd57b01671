package ir.jalvetix.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.wooplr.spotlight.SpotlightView;

/** Helpers of the international hotel list: dates, prices, stars and the map's guide. */
public class Utils {

    /** Whether the device can show a Google map (Play services present). */
    public static boolean isMapAvailable(Activity activity) {
        return ViewUtils.checkPlayServices(activity);
    }

    public static String formatDate(String date) {
        return ViewUtils.formatDate(date);
    }

    public static String normalizeDate(String date) {
        return ViewUtils.normalizeDate(date);
    }

    public static String getMonthName(int month) {
        return DateFormatter.getMonthName(month);
    }

    public static int getNightCount(String checkIn, String checkOut) {
        return ViewUtils.countNights(checkIn, checkOut);
    }

    public static String formatPrice(String price) {
        return ViewUtils.formatPrice(price);
    }

    public static void setStars(int count, ImageView five, ImageView four, ImageView three, ImageView two, ImageView one) {
        ViewUtils.setStars(count, five, four, three, two, one);
    }

    public static void setRates(String rate, ImageView five, ImageView four, ImageView three, ImageView two, ImageView one) {
        ViewUtils.setRating(rate, five, four, three, two, one);
    }

    /** Points the user once (per usage id) at a control, with a title and a line of help. */
    public static SpotlightView showSpotlight(Activity activity, View target, String usageId, String title, String text) {
        return UiUtils.showCase(activity, target, usageId, title, text);
    }

    public static void hideSpotlight(SpotlightView spotlightView) {
        spotlightView.setVisibility(View.GONE);
    }
}
