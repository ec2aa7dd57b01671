/*
 * Single-method callback that hands a chosen PhoneBook item to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.PhoneBook;

public interface ICallbackSelectPassenger {
    void onCallbackSelectPassenger(PhoneBook item);
}
