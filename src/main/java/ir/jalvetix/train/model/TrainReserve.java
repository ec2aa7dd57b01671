/*
 * Holds the outcome of a reserve call: a status flag, an alert text, a payment address and an
 * issuance id, each with plain accessors.
 */
package ir.jalvetix.train.model;

public class TrainReserve {

    /**
     * A primitive boolean, so Status is false until set, and an object that was never filled in
     * looks the same as one whose status was explicitly set to false.
     */
    private boolean Status;
    private String Alert;
    private String PaymentAddress;
    private String IssuanceId;

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getAlert() {
        return Alert;
    }

    public void setAlert(String alert) {
        Alert = alert;
    }

    public String getPaymentAddress() {
        return PaymentAddress;
    }

    public void setPaymentAddress(String paymentAddress) {
        PaymentAddress = paymentAddress;
    }

    public String getIssuanceId() {
        return IssuanceId;
    }

    public void setIssuanceId(String issuanceId) {
        IssuanceId = issuanceId;
    }
}
