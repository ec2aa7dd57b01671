/*
 * Holds a replaceable map keyed by ConfirmPassenger; since that class keeps Object's equals and
 * hashCode, a key matches only the same instance.
 */
package ir.jalvetix.nationalflight.model;

import java.util.HashMap;

public class ConfirmTotalPassengers {
    private HashMap<ConfirmPassenger, ConfirmPassenger> passengerHashMap = new HashMap<>();

    public HashMap<ConfirmPassenger, ConfirmPassenger> getPassengerHashMap() {
        return passengerHashMap;
    }

    public void setPassengerHashMap(HashMap<ConfirmPassenger, ConfirmPassenger> passengerHashMap) {
        this.passengerHashMap = passengerHashMap;
    }
}
