/*
 * Gson-bound order response: the envelope carries Successfull, Message, ErrorCode,
 * LocalErrorMessage and an Integer RemainingSessionTime, and the nested ResultItem holds order
 * identifiers, an amount, a reference code, ticket numbers, a payment URL and a payment type. All
 * values are boxed or Strings, so any missing key reads as null and must be checked before
 * unboxing.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatus {
    @Expose
    @SerializedName("ResultItem")
    private ResultItem resultItem;
    @Expose
    @SerializedName("Successfull")
    private Boolean successfull;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    @Expose
    @SerializedName("LocalErrorMessage")
    private String localErrorMessage;
    /**
     * Integer here, whereas InternationalFlightPolicy keeps the same key as a String; a fractional
     * or non-numeric JSON value fails to parse into this field.
     */
    @Expose
    @SerializedName("RemainingSessionTime")
    private Integer remainingSessionTime;

    public Integer getRemainingSessionTime() {
        return remainingSessionTime;
    }

    public void setRemainingSessionTime(Integer remainingSessionTime) {
        this.remainingSessionTime = remainingSessionTime;
    }

    public ResultItem getResultItem() {
        return resultItem;
    }

    public void setResultItem(ResultItem resultItem) {
        this.resultItem = resultItem;
    }

    public Boolean getSuccessfull() {
        return successfull;
    }

    public void setSuccessfull(Boolean successfull) {
        this.successfull = successfull;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getLocalErrorMessage() {
        return localErrorMessage;
    }

    public void setLocalErrorMessage(String localErrorMessage) {
        this.localErrorMessage = localErrorMessage;
    }

    /**
     * Static nested, unlike FareRule's inner classes, so it can be built with new
     * OrderStatus.ResultItem() without an enclosing OrderStatus.
     */
    public static class ResultItem {

        /**
         * EncryptBrId and BrId are separate plain strings; nothing here derives one from the
         * other.
         */
        @Expose
        @SerializedName("EncryptBrId")
        private String encryptBrId;
        @Expose
        @SerializedName("BrId")
        private String brId;
        /**
         * Amount is a String, so arithmetic needs parsing, unlike the long amounts in
         * DiscountConfirmResult.
         */
        @Expose
        @SerializedName("Amount")
        private String amount;
        /**
         * The JSON key is spelled BussinessType, and RefrenceCode below is spelled likewise; Gson
         * binds them only with those exact spellings.
         */
        @Expose
        @SerializedName("BussinessType")
        private Integer bussinessType;
        @Expose
        @SerializedName("OrderId")
        private String orderId;
        @Expose
        @SerializedName("RefrenceCode")
        private String refrenceCode;
        /**
         * Held as one String despite the plural name; this class does no splitting into separate
         * tickets.
         */
        @Expose
        @SerializedName("TicketsNumber")
        private String ticketsNumber;
        /**
         * Kept as text; the URL is neither validated nor parsed here.
         */
        @Expose
        @SerializedName("PaymentUrl")
        private String paymentUrl;
        /**
         * PaymentType and BussinessType are raw Integer codes with no enum mapping in this class.
         */
        @Expose
        @SerializedName("PaymentType")
        private Integer paymentType;

        public String getEncryptBrId() {
            return encryptBrId;
        }

        public void setEncryptBrId(String encryptBrId) {
            this.encryptBrId = encryptBrId;
        }

        public String getBrId() {
            return brId;
        }

        public void setBrId(String brId) {
            this.brId = brId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public Integer getBussinessType() {
            return bussinessType;
        }

        public void setBussinessType(Integer bussinessType) {
            this.bussinessType = bussinessType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getRefrenceCode() {
            return refrenceCode;
        }

        public void setRefrenceCode(String refrenceCode) {
            this.refrenceCode = refrenceCode;
        }

        public String getTicketsNumber() {
            return ticketsNumber;
        }

        public void setTicketsNumber(String ticketsNumber) {
            this.ticketsNumber = ticketsNumber;
        }

        public String getPaymentUrl() {
            return paymentUrl;
        }

        public void setPaymentUrl(String paymentUrl) {
            this.paymentUrl = paymentUrl;
        }

        public Integer getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(Integer paymentType) {
            this.paymentType = paymentType;
        }

    }
}
