/*
 * Holds a Koin-injected AnalyticsWrapper that is resolved lazily, on first access to its value.
 */
package reflect;

import app.analytics.AnalyticsWrapper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public final class ClassRefs {
    public static final Lazy<AnalyticsWrapper> analyticsWrapper = KoinJavaComponent.inject(AnalyticsWrapper.class);
}
