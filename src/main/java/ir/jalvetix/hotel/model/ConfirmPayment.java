package ir.jalvetix.hotel.model;

/** The hotel service's answer to confirming an order's payment. */
public class ConfirmPayment {
}
