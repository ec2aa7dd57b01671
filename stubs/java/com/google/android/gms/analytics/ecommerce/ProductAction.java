// Stand-in for Google Analytics v4 (play-services-analytics), see GoogleAnalytics.java.
// What was done with the products of a hit (click, detail, purchase …), as hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    private final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    public ProductAction setProductActionList(String list) {
        params.put("&pal", list);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
