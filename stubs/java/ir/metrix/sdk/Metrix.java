// Stand-in for the Metrix SDK (ir.metrix.sdk), which the registry does not serve: revenue events
// are kept in memory, in the order reported, instead of being sent.
package ir.metrix.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Metrix {

    private static final List<String> REVENUES = Collections.synchronizedList(new ArrayList<>());

    private Metrix() {
    }

    public static void newRevenue(String slug, double amount, MetrixCurrency currency, String orderId) {
        REVENUES.add(slug + " " + orderId + " " + amount + " " + currency);
    }

    /** The revenue events reported so far, one "slug orderId amount currency" line each. */
    public static List<String> revenues() {
        return new ArrayList<>(REVENUES);
    }
}
