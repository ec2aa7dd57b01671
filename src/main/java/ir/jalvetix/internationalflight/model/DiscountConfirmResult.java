/*
 * Gson-bound result holding three long amounts and a success flag, each field bound to the JSON
 * key of the same name.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountConfirmResult {

    /**
     * Primitive longs read as 0 when a key is absent, so a missing amount looks the same as a zero
     * amount.
     */
    @Expose
    @SerializedName("totalPrice")
    private long totalPrice;
    @Expose
    @SerializedName("discountAmount")
    private long discountAmount;
    @Expose
    @SerializedName("paidAmount")
    private long paidAmount;
    /**
     * Boxed, so an absent key leaves it null and unboxing it in a condition would throw.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public long getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(long paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
