package ir.jalvetix.analytics;

public enum AnalyticsEvent {
}
