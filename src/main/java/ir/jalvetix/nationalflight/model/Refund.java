/*
 * Holds a refund outcome: a success flag, an error message and a refund address, with plain
 * accessors. The fields are package-private, so same-package code can read them without the
 * getters.
 */
package ir.jalvetix.nationalflight.model;

public class Refund {

    boolean Successful;
    String ErrorMessage;
    String RefundAddress;

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getRefundAddress() {
        return RefundAddress;
    }

    public void setRefundAddress(String refundAddress) {
        RefundAddress = refundAddress;
    }
}
