package ir.jalvetix.analytics;

/**
 * The screens and steps the older version reports to analytics.
 */
public enum AnalyticsEvent {
    DOMESTIC_TRAIN_LIST,
    DOMESTIC_BUS_AVAILABLE
}
