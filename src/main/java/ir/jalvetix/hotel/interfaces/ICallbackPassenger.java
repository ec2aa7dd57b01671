/*
 * Single-method callback that hands one PhoneBook item to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.PhoneBook;

public interface ICallbackPassenger {
    void onCallbackPassenger(PhoneBook item);
}
