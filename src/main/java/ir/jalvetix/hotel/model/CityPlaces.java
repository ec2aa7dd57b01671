package ir.jalvetix.hotel.model;

/** A city's hotels as the hotel service lists them. */
public class CityPlaces {
}
