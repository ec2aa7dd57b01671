package ir.jalvetix.nationalflight.listener;

/**
 * Receives the name of the city the device is in ("" or null when it is not known).
 */
public interface LocationCallback {

    void onLocationResult(String cityName);
}
