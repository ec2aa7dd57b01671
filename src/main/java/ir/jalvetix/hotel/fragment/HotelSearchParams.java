package ir.jalvetix.hotel.fragment;

import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;

/**
 * The domestic hotel search being made: the place and the stay's check-in and check-out dates.
 */
public class HotelSearchParams {

    public static CitySearchResponse.CityResult city;
    public static String checkIn;
    public static String checkOut;
}
