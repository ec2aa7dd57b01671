package ir.jalvetix.hotel.model;

/** An order's payment deadline as the hotel service reports it. */
public class PaymentOrder {
}
