/*
 * Single-method callback that hands a BookResponse result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.BookResponse;

public interface ICallbackBook {
    void onCallbackBook(BookResponse result);
}
