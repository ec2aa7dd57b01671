package reflect;

import app.analytics.AnalyticsWrapper;
import app.functions.base.d;
import q1.a_2;

public final class ClassRefs {
    /**
     * Held in a static final field, so it is created once when this class loads.
     */
    public static final d<AnalyticsWrapper> kClass = a_2.r(AnalyticsWrapper.class);
}
