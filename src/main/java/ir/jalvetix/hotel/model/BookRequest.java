/*
 * Holds an order id and a payment status as plain strings, with a getter and a setter for each and
 * no checks on either value.
 */
package ir.jalvetix.hotel.model;

public class BookRequest {

    private String OrderId;
    private String PaymentStatus;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

}
