/*
 * Carries a reservation summary: a success flag and error message, a reserve request id, the
 * user's credit and totals as strings, a credit-usage flag, and passengers in a three-level nested
 * list. Accessors only store and return values, so unset fields read null, or false for the
 * booleans.
 */
package ir.jalvetix.nationalflight.model;

import java.util.List;

public class Order {

    private boolean CanUseCredit;
    /**
     * The list is nested three levels deep, and this class sets no grouping rule for the levels.
     * The getter returns the same list the setter received, so changes made through either
     * reference are shared.
     */
    private List<List<List<ConfirmPassenger>>> AllPassengers;
    private boolean Successful;
    private String ReserveRequestId;
    /**
     * Credit, price and discount are kept as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String UserCredit;
    private String TotalPrice;
    private String TotalDiscount;
    private String ErrorMessage;

    public List<List<List<ConfirmPassenger>>> getAllPassengers() {
        return AllPassengers;
    }

    public void setAllPassengers(List<List<List<ConfirmPassenger>>> allPassengers) {
        AllPassengers = allPassengers;
    }

    public boolean isSuccessful() {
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

    public boolean isCanUseCredit() {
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
