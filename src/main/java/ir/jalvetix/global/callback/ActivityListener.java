package ir.jalvetix.global.callback;

/**
 * What a search page asks of the home screen: to check the device's location settings (for the
 * nearest city).
 */
public interface ActivityListener {

    void checkLocationSettings();
}
