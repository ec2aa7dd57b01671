/*
 * Holds a refund outcome: a success flag, an error message and a refund address, with plain
 * accessors.
 */
package ir.jalvetix.model;

public class Refund {
    /**
     * These fields have package access, so other classes in ir.jalvetix.model can change them
     * without going through the setters.
     */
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
