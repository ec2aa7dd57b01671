/*
 * Gson model for the reply to a refund request. It is a BaseModel plus a "result" object that
 * holds how and when the request was created, the order id, the refund request id and a user
 * number. Values are stored exactly as deserialized, with no checks.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

public class RefundResultResponse extends BaseModel {

    @Expose
    @SerializedName(value = "result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        @Expose
        @SerializedName(value = "creationMethod")
        private String creationMethod;
        /**
         * Creation time stays the raw JSON string; nothing here parses it.
         */
        @Expose
        @SerializedName(value = "creationTime")
        private String creationTime;
        /**
         * A primitive long, so a missing "orderId" reads as 0 rather than null.
         */
        @Expose
        @SerializedName(value = "orderId")
        private long orderId;
        @Expose
        @SerializedName(value = "refundRequestId")
        private String refundRequestId;
        /**
         * A boxed Integer, so a missing key gives null. Unboxing that null into an int throws
         * NullPointerException.
         */
        @Expose
        @SerializedName(value = "userUniqueNumber")
        private Integer userUniqueNumber;

        public String getCreationMethod() {
            return creationMethod;
        }

        public void setCreationMethod(String creationMethod) {
            this.creationMethod = creationMethod;
        }

        public Integer getUserUniqueNumber() {
            return userUniqueNumber;
        }

        public void setUserUniqueNumber(Integer userUniqueNumber) {
            this.userUniqueNumber = userUniqueNumber;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getRefundRequestId() {
            return refundRequestId;
        }

        public void setRefundRequestId(String refundRequestId) {
            this.refundRequestId = refundRequestId;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

    }
}
