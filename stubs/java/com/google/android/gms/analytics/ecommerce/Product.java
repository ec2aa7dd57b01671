// Stand-in for Google Analytics v4 (play-services-analytics), see GoogleAnalytics.java.
// An enhanced-ecommerce product as the map of its parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers a product's parameters under their short keys; build hands out a copy, which a screen
 * view hit merges in.
 */
public class Product {

    private final Map<String, String> params = new HashMap<>();

    public Product setId(String id) {
        params.put("id", id);
        return this;
    }

    public Product setName(String name) {
        params.put("nm", name);
        return this;
    }

    public Product setCategory(String category) {
        params.put("ca", category);
        return this;
    }

    public Product setPrice(double price) {
        params.put("pr", Double.toString(price));
        return this;
    }

    public Product setBrand(String brand) {
        params.put("br", brand);
        return this;
    }

    public Product setVariant(String variant) {
        params.put("va", variant);
        return this;
    }

    public Product setPosition(int position) {
        params.put("ps", Integer.toString(position));
        return this;
    }

    public Product setCouponCode(String couponCode) {
        params.put("cc", couponCode);
        return this;
    }

    public Product setQuantity(int quantity) {
        params.put("qt", Integer.toString(quantity));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
