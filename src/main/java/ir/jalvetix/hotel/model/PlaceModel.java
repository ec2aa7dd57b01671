package ir.jalvetix.hotel.model;

/** One place (city, area or hotel) of the hotel service. */
public class PlaceModel {
}
