/*
 * Holds a payment reply deserialized by Gson. It has top-level status fields (error code,
 * messages, remaining session time and a success flag) and a nested ResultItem with the order and
 * payment details. Each field is bound to a fixed JSON key through @SerializedName and marked
 * @Expose. The getters and setters read and write the fields directly, with no checks or
 * conversions.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
    /**
     * Numeric and flag fields use boxed types, so a key missing from the JSON leaves them null
     * rather than 0 or false. Callers must check for null before unboxing them.
     */
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    @Expose
    @SerializedName("LocalErrorMessage")
    private String localErrorMessage;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("RemainingSessionTime")
    private Integer remainingSessionTime;
    /**
     * This stays null when the reply carries no ResultItem object, so any read of order or payment
     * data needs a null check here first.
     */
    @Expose
    @SerializedName("ResultItem")
    private ResultItem resultItem;
    @Expose
    @SerializedName("Successfull")
    private Boolean successfull;

    /**
     * The class is static, so Gson can build it without an enclosing PaymentResponse instance.
     */
    public static class ResultItem {
        @Expose
        @SerializedName("BussinessType")
        private Integer bussinessType;
        @Expose
        @SerializedName("OrderId")
        private String orderId;
        @Expose
        @SerializedName("PaymentType")
        private Integer paymentType;
        @Expose
        @SerializedName("PaymentUrl")
        private String paymentUrl;
        /**
         * OrderId, PaymentUrl, RefrenceCode and TicketsNumber arrive as strings and are kept as
         * received, with no parsing.
         */
        @Expose
        @SerializedName("RefrenceCode")
        private String refrenceCode;
        @Expose
        @SerializedName("TicketsNumber")
        private String ticketsNumber;

        public Integer getBussinessType() {
            return this.bussinessType;
        }

        public void setBussinessType(Integer bussinessType) {
            this.bussinessType = bussinessType;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getRefrenceCode() {
            return this.refrenceCode;
        }

        public void setRefrenceCode(String refrenceCode) {
            this.refrenceCode = refrenceCode;
        }

        public String getTicketsNumber() {
            return this.ticketsNumber;
        }

        public void setTicketsNumber(String ticketsNumber) {
            this.ticketsNumber = ticketsNumber;
        }

        public String getPaymentUrl() {
            return this.paymentUrl;
        }

        public void setPaymentUrl(String paymentUrl) {
            this.paymentUrl = paymentUrl;
        }

        public Integer getPaymentType() {
            return this.paymentType;
        }

        public void setPaymentType(Integer paymentType) {
            this.paymentType = paymentType;
        }
    }

    public Integer getRemainingSessionTime() {
        return this.remainingSessionTime;
    }

    public void setRemainingSessionTime(Integer remainingSessionTime) {
        this.remainingSessionTime = remainingSessionTime;
    }

    public ResultItem getResultItem() {
        return this.resultItem;
    }

    public void setResultItem(ResultItem resultItem) {
        this.resultItem = resultItem;
    }

    public Boolean getSuccessfull() {
        return this.successfull;
    }

    public void setSuccessfull(Boolean successfull) {
        this.successfull = successfull;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getLocalErrorMessage() {
        return this.localErrorMessage;
    }

    public void setLocalErrorMessage(String localErrorMessage) {
        this.localErrorMessage = localErrorMessage;
    }
}
