/*
 * Forwards a product, its action and the screen name unchanged to AnalyticsHelper. Both methods
 * take the same three arguments and end in that one call.
 */
package ir.jalvetix.helper;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.utils.AnalyticsHelper;

/** Sends the ecommerce steps (product click, detail, checkout …) to Google Analytics. */
public class EcommerceTracker {

    public static void sendProductAction(Product product, ProductAction action, String screenName) {
        AnalyticsHelper.sendProductAction(product, action, screenName);
    }

    /**
     * Only delegates to sendProductAction, so the two methods always behave alike.
     */
    public static void trackProductAction(Product product, ProductAction action, String screenName) {
        sendProductAction(product, action, screenName);
    }
}
