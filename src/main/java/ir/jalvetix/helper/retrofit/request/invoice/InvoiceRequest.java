/*
 * Gson writes each field under its annotated key, and the alias setters mean a field goes out
 * under one key however it was filled.
 */
package ir.jalvetix.helper.retrofit.request.invoice;

import com.google.gson.annotations.SerializedName;

/**
 * The contact details an order's invoice is made out to, and the choices made when it is paid
 * (payment method, discount code, where the bank returns to). The products set the same fields
 * under different names (mobile/phone/phoneNumber, note/description, discountCode/coupon).
 */
public class InvoiceRequest {

    @SerializedName("email")
    private String email;

    /**
     * Written by setMobile, setPhone and setPhoneNumber alike, so the last call wins:
     * setMobile("a") then setPhone("b") sends mobile "b".
     */
    @SerializedName("mobile")
    private String mobile;

    /**
     * setNote and setDescription both write here; the later call replaces the earlier.
     */
    @SerializedName("note")
    private String note;

    /**
     * setDiscountCode and setCoupon both write here, so only one code is sent.
     */
    @SerializedName("discountCode")
    private String discountCode;

    /**
     * Boxed, so an id never set stays null and, under Gson's defaults, is not sent.
     */
    @SerializedName("userId")
    private Long userId;

    @SerializedName("transactionValue")
    private String transactionValue;

    @SerializedName("sessionKey")
    private String sessionKey;

    @SerializedName("paymentMethod")
    private String paymentMethod;

    @SerializedName("callbackUrl")
    private String callbackUrl;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.mobile = phone;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mobile = phoneNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDescription(String description) {
        this.note = description;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setCoupon(String coupon) {
        this.discountCode = coupon;
    }

    /**
     * Takes a primitive and autoboxes it, so once this is called the id can no longer be null.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTransactionValue(String transactionValue) {
        this.transactionValue = transactionValue;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
