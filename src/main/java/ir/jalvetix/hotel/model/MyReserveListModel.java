package ir.jalvetix.hotel.model;

/**
 * The user's hotel reservations reply.
 */
public class MyReserveListModel {
}
