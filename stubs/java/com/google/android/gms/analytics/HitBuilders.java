// Stand-in for Google Analytics v4 (play-services-analytics), see GoogleAnalytics.java.
// Builds an event hit as the map of its parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each hit as a map of parameter keys.
 */
public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder {

        private final Map<String, String> products = new HashMap<>();

        public ScreenViewBuilder addProduct(com.google.android.gms.analytics.ecommerce.Product product) {
            // Keys go in unnumbered, so a later product overwrites an earlier; the library numbers
            // each product's keys.
            products.putAll(product.build());
            return this;
        }

        public ScreenViewBuilder setProductAction(com.google.android.gms.analytics.ecommerce.ProductAction action) {
            products.putAll(action.build());
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(products);
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
