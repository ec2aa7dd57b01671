package ir.jalvetix.helper.retrofit.model.request;

import ir.jalvetix.nationalflight.model.PhoneBook;

/**
 * A passenger of a flight alert, as the alert keeps it: a saved passenger's record (the alert
 * screens store and read these lists as saved passengers).
 */
public class PassengerRequestModel extends PhoneBook {
}
