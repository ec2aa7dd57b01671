/*
 * Holds a reservation outcome: a success flag, an error message, an issuance id and a payment
 * address, each behind an unchecked getter and setter.
 */
package ir.jalvetix.model;

public class Reserve {
    /**
     * Defaults to false, so an object whose setter never ran reads as unsuccessful.
     */
    private boolean Successful;
    private String ErrorMessage;
    private String IssuanceId;
    private String PaymentAddress;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getPaymentAddress() {
        return PaymentAddress;
    }

    public void setPaymentAddress(String paymentAddress) {
        PaymentAddress = paymentAddress;
    }

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public String getIssuanceId() {
        return IssuanceId;
    }

    public void setIssuanceId(String issuanceId) {
        IssuanceId = issuanceId;
    }
}
