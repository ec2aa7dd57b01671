package ir.jalvetix.global.interfaces;

import java.util.HashMap;

/** Told how many passengers of each age type ("ADL", "CHD", "INF") are chosen, whenever it changes. */
public interface PassengerSelectionCallback {

    void onPassengerCountChanged(HashMap<String, Integer> map);
}
