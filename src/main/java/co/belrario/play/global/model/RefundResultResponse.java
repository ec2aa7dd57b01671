/*
 * Maps the reply to a refund request into a Result holding the creation method, the user number,
 * the order id, the new refund request's id and its creation time, with getters and setters only.
 */
package co.belrario.play.global.model;

import co.belrario.play.helper.retrofit.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundResultResponse extends BaseResponse {

    /**
     * No starting value, so getResult returns null when the reply has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        @SerializedName("creationMethod")
        @Expose
        private String creationMethod;
        /**
         * Boxed Integer, so a missing key gives null, while orderId below is a primitive long and
         * reads as 0 instead.
         */
        @SerializedName("userUniqueNumber")
        @Expose
        private Integer userUniqueNumber;
        @SerializedName("orderId")
        @Expose
        private long orderId;
        @SerializedName("refundRequestId")
        @Expose
        private String refundRequestId;
        /**
         * Stored as the raw string from the reply; nothing here parses it.
         */
        @SerializedName("creationTime")
        @Expose
        private String creationTime;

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
