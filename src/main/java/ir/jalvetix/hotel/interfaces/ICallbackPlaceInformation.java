/*
 * Single-method callback that hands a PlaceModel result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.PlaceModel;

public interface ICallbackPlaceInformation {
    void onCallbackPlaceInformation(PlaceModel result);
}
