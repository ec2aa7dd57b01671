package ir.jalvetix.global.model;

import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;

/**
 * The booking the passengers were added to, as the add-passenger reply's "result" holds it.
 */
public class AddPassengerResult extends AddPassengersResponse.Result {
}
