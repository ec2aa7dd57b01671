package ir.jalvetix.utils;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;

/**
 * Reports screens to the app's analytics (Firebase Analytics, through GlobalApplication), and the
 * products picked from a list (Google Analytics' ecommerce hits).
 */
public class AnalyticsHelper {

    /** The list position of the product the next createProduct describes. */
    private static int position;

    public static void trackScreen(String screenName, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : params;
        bundle.putString("screen_name", screenName);
        GlobalApplication.getFirebaseAnalytics().logEvent("screen_view", bundle);
    }

    public static void logEvent(String name, Bundle params) {
        GlobalApplication.getFirebaseAnalytics().logEvent(name, params);
    }

    public static Bundle getBusinessParams(BusinessType businessType) {
        Bundle params = new Bundle();
        params.putString("item_category", businessType.name());
        return params;
    }

    public static Bundle getItemParams(int index) {
        Bundle params = new Bundle();
        params.putInt("index", index);
        return params;
    }

    public static void setPosition(int index) {
        position = index;
    }

    /** A flight of an international proposal as a product, for one passenger type. */
    public static Product createProduct(InternationalFlightProposalGroup group, PaxType paxType, String variant) {
        return new Product()
                .setId(group.getInternalId())
                .setName(group.getOrigin() + "-" + group.getDestination())
                .setBrand(group.getAirlineName())
                .setCategory(paxType.name())
                .setVariant(variant)
                .setPosition(position);
    }

    public static void sendProductAction(Product product, ProductAction action, String screenName) {
        Tracker tracker = GlobalApplication.getAnalyticsTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(action).build());
    }
}
