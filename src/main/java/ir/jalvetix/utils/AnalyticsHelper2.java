package ir.jalvetix.utils;

import java.util.List;

/**
 * The day-of-year cache GlobalApplication sets up: one slot a day, null until the day is known.
 */
public class AnalyticsHelper2 {

    private static List<Boolean> dayCache;

    public static List<Boolean> getDayCache() {
        return dayCache;
    }

    public static void setDayCache(List<Boolean> cache) {
        dayCache = cache;
    }
}
