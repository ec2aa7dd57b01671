package ir.jalvetix.model;

/**
 * Plain holder for an order reply: a success flag, a reserve request id, user credit, the total
 * price and total discount as strings, a can-use-credit flag and an error message.
 */
public class Order {
    private boolean Successful;
    private String ReserveRequestId;
    private String UserCredit;
    /**
     * Totals and credit are text, so any sum or comparison, such as price against credit, needs
     * parsing first.
     */
    private String TotalPrice;
    private String TotalDiscount;
    /**
     * A primitive boolean, so it reads false when the reply never set it.
     */
    private boolean CanUseCredit;
    private String ErrorMessage;

    /**
     * The getter's name differs from the setter's, setSuccessful, so callers must use exactly
     * getSuccessfull to read the flag.
     */
    public boolean getSuccessfull() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public String getReserveRequestId() {
        return ReserveRequestId;
    }

    public void setReserveRequestId(String reserveRequestId) {
        ReserveRequestId = reserveRequestId;
    }

    public String getUserCredit() {
        return UserCredit;
    }

    public void setUserCredit(String userCredit) {
        UserCredit = userCredit;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getTotalDiscount() {
        return TotalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        TotalDiscount = totalDiscount;
    }

    public boolean getCanUseCredit() {
        return CanUseCredit;
    }

    public void setCanUseCredit(boolean canUseCredit) {
        CanUseCredit = canUseCredit;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
