package ir.jalvetix.utils;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.domesticbus.model.DomesticBusItem;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.train.model.AvailableTrain;

import java.util.HashMap;
import java.util.Map;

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

    public static void logEvent(String event, Bundle params) {
        GlobalApplication.getFirebaseAnalytics().logEvent(event, params);
    }

    /** The product of a search, as events carry it. */
    public static Bundle getBusinessParams(BusinessType businessType) {
        Bundle bundle = new Bundle();
        bundle.putString("business_type", businessType.name());
        return bundle;
    }

    public static Bundle getBusinessTypeParams(BusinessType businessType) {
        return getBusinessParams(businessType);
    }

    /** A chosen bus and its place in the list. */
    public static Bundle getItemParams(DomesticBusItem bus, int index, boolean isReturn) {
        Bundle bundle = getBusinessParams(BusinessType.DomesticBus);
        bundle.putString("item_id", bus.getBusId());
        bundle.putString("item_brand", bus.getCompanyName());
        bundle.putLong("price", bus.getPrice());
        bundle.putInt("index", index);
        bundle.putBoolean("is_return", isReturn);
        return bundle;
    }

    /** A chosen item's place in the list, on the departure or the return leg. */
    public static Bundle getSelectParams(int index, boolean isReturn) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("is_return", isReturn);
        return bundle;
    }

    /** The list position of the next product sent. */
    public static void setPosition(int value) {
        position = value;
    }

    public static Product createProduct(AvailableTrain train, String variant) {
        return new Product().setId(train.getTrainNumber()).setName(train.getTrainName())
                .setCategory(BusinessType.DomesticTrain.name()).setPrice(train.getPrice()).setPosition(position);
    }

    /** Sends the product with its action (click, detail …) for the screen to Google Analytics. */
    public static void sendProductAction(Product product, ProductAction action, String screenName) {
        Tracker tracker = GlobalApplication.getAnalyticsTracker();
        if (tracker == null)
            return;
        Map<String, String> hit = new HashMap<>(action.build());
        for (Map.Entry<String, String> entry : product.build().entrySet())
            hit.put("&pr1" + entry.getKey(), entry.getValue());
        hit.put("&cd", screenName);
        tracker.send(hit);
    }

    public static Bundle getItemParams(int index) {
        Bundle params = new Bundle();
        params.putInt("index", index);
        return params;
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
}
