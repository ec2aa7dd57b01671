/*
 * Maps the reply to a refund request, adding a Result with a refund request id, the order id, the
 * creation time and method, and the user's number.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class RefundResultResponse extends IndraApiRoot {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Keep
    public class Result {

        @SerializedName("creationMethod")
        private String creationMethod;
        /**
         * creationTime and creationMethod stay raw strings; parsing the time is left to the
         * caller.
         */
        @SerializedName("creationTime")
        private String creationTime;
        /**
         * orderId is a primitive long, so a missing key reads as 0. refundRequestId is a String,
         * so its format is not checked here.
         */
        @SerializedName("orderId")
        private long orderId;
        @SerializedName("refundRequestId")
        private String refundRequestId;
        /**
         * userUniqueNumber is an Integer here but a Long in PhoneBook.Item. A value above
         * Integer.MAX_VALUE (2147483647) makes Gson fail this parse while the other model would
         * accept it.
         */
        @SerializedName("userUniqueNumber")
        private Integer userUniqueNumber;

        public String getCreationMethod() {
            return creationMethod;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getRefundRequestId() {
            return refundRequestId;
        }

        public Integer getUserUniqueNumber() {
            return userUniqueNumber;
        }

        public void setCreationMethod(String creationMethod) {
            this.creationMethod = creationMethod;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setRefundRequestId(String refundRequestId) {
            this.refundRequestId = refundRequestId;
        }

        public void setUserUniqueNumber(Integer userUniqueNumber) {
            this.userUniqueNumber = userUniqueNumber;
        }

    }


}
