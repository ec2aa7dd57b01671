/*
 * Holds the result of a reservation step: a success flag with an error message, a payment address,
 * an issuance id, and a From price before and after, both as strings. Accessors only store and
 * return values.
 */
package ir.jalvetix.nationalflight.model;

public class Reserve {

    private String ErrorMessage;
    private String PaymentAddress;
    private boolean Successful;
    private String IssuanceId;
    /**
     * OldPriceFrom and NewPriceFrom are kept side by side with no comparison here. A caller
     * looking for a price change must parse and compare the two values itself.
     */
    private String OldPriceFrom;
    private String NewPriceFrom;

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

    public String getOldPriceFrom() {
        return OldPriceFrom;
    }

    public void setOldPriceFrom(String oldPriceFrom) {
        OldPriceFrom = oldPriceFrom;
    }

    public String getNewPriceFrom() {
        return NewPriceFrom;
    }

    public void setNewPriceFrom(String newPriceFrom) {
        NewPriceFrom = newPriceFrom;
    }
}
