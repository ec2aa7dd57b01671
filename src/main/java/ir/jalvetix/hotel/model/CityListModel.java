package ir.jalvetix.hotel.model;

/**
 * The hotel search's city list reply.
 */
public class CityListModel {
}
