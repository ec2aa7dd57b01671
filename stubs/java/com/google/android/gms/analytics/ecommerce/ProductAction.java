// Stand-in for Google Analytics v4 (play-services-analytics), see GoogleAnalytics.java.
// An enhanced-ecommerce action (click, detail, checkout …) as the map of its parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers an action's parameters under their hit keys, with the action itself under &pa; build
 * hands out a copy, which a screen view hit merges in.
 */
public class ProductAction {

    public static final String ACTION_CLICK = "click", ACTION_DETAIL = "detail", ACTION_CHECKOUT = "checkout",
            ACTION_CHECKOUT_OPTION = "checkout_option", ACTION_PURCHASE = "purchase";

    private final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    public ProductAction setProductActionList(String list) {
        params.put("&pal", list);
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        params.put("&cos", String.valueOf(step));
        return this;
    }

    public ProductAction setCheckoutOptions(String options) {
        params.put("&col", options);
        return this;
    }

    public ProductAction setTransactionId(String id) {
        params.put("&ti", id);
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        params.put("&ta", affiliation);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        params.put("&tr", String.valueOf(revenue));
        return this;
    }

    public ProductAction setTransactionCouponCode(String coupon) {
        params.put("&tcc", coupon);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
