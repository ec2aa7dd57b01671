/*
 * Single-method callback that hands an ArrayList of PhoneBook items over.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.PhoneBook;

import java.util.ArrayList;

public interface ICallbackPassengers {
    void onCallbackPassengerList(ArrayList<PhoneBook> item);
}
