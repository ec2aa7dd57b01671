package ir.jalvetix.global.model;

/**
 * The outcome of a wallet charge as the bank's return address tells it (BaseActivity.parseChargeResult).
 */
public class ResultCharge {

    private boolean successful;
    private String errorMessage;
    private long amount;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
