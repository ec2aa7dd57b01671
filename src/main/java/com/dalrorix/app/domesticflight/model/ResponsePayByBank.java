/*
 * Has the same JSON keys, field types and nested Error and Result shapes as ResponsePayByAccount
 * but defines its own nested classes, so a ResponsePayByBank.Result cannot be passed where a
 * ResponsePayByAccount.Result is expected, and the reverse is also true. Gson maps each field from
 * its SerializedName key. The envelope flags, trace id and target url sit at the top level, while
 * payment details such as the bank url and transaction ids sit in Result.
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.repository.model.IndraValidationError;

import java.util.List;

public class ResponsePayByBank{

/**
 * Null when the JSON has no result key or holds a null value, so check it before calling its
 * getters.
 */
@SerializedName("result")
@Expose
private Result result;
/**
 * As an Object it holds whatever Gson builds for the JSON value: a String, Double, Map, List or
 * null.
 */
@SerializedName("targetUrl")
@Expose
private Object targetUrl;
@SerializedName("success")
@Expose
private Boolean success;
@SerializedName("error")
@Expose
private Error error;
@SerializedName("unauthorizedRequest")
@Expose
private Boolean unauthorizedRequest;
/**
 * The key "__wrapped" maps to the Java name wrapped and "__traceId" to traceId; changing the
 * annotation value, not the field name, changes which key is read.
 */
@SerializedName("__wrapped")
@Expose
private Boolean wrapped;
@SerializedName("__traceId")
@Expose
private String traceId;

public Result getResult() {
return result;
}

public void setResult(Result result) {
this.result = result;
}

public Object getTargetUrl() {
return targetUrl;
}

public void setTargetUrl(Object targetUrl) {
this.targetUrl = targetUrl;
}

/**
 * Returns the boxed value, which may be null; Boolean.TRUE.equals(getSuccess()) treats a missing
 * flag as false without throwing.
 */
public Boolean getSuccess() {
return success;
}

public void setSuccess(Boolean success) {
this.success = success;
}

public Error getError() {
return error;
}

public void setError(Error error) {
this.error = error;
}

public Boolean getUnauthorizedRequest() {
return unauthorizedRequest;
}

public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
this.unauthorizedRequest = unauthorizedRequest;
}

public Boolean getWrapped() {
return wrapped;
}

public void setWrapped(Boolean wrapped) {
this.wrapped = wrapped;
}

public String getTraceId() {
return traceId;
}

public void setTraceId(String traceId) {
this.traceId = traceId;
}

    /**
     * This nested Error hides java.lang.Error by simple name throughout the enclosing class.
     */
    public class Error {

        @SerializedName("errorCode")
        @Expose
        private Integer errorCode;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * details is an Object, so its runtime type follows the JSON value, as with targetUrl.
         */
        @SerializedName("details")
        @Expose
        private Object details;
        @SerializedName("source")
        @Expose
        private String source;
        @SerializedName("validationErrors")
        @Expose
        private IndraValidationError validationErrors;

        public Integer getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getDetails() {
            return details;
        }

        public void setDetails(Object details) {
            this.details = details;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public IndraValidationError getValidationErrors() {
            return validationErrors;
        }

        public void setValidationErrors(IndraValidationError validationErrors) {
            this.validationErrors = validationErrors;
        }

    }

    public class Result {

        @SerializedName("requestId")
        @Expose
        private String requestId;
        @SerializedName("bankUrl")
        @Expose
        private String bankUrl;
        /**
         * Stays null if the key is absent; numeric ids come back as Double, so 1001 reads as
         * 1001.0 and must be converted before integer use.
         */
        @SerializedName("transactionIds")
        @Expose
        private List<Object> transactionIds = null;
        @SerializedName("transactionStatus")
        @Expose
        private String transactionStatus;

        @SerializedName("resultMessage")
        @Expose
        private String resultMessage;

        public String getTransactionStatus() {
            return transactionStatus;
        }

        public void setTransactionStatus(String transactionStatus) {
            this.transactionStatus = transactionStatus;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getBankUrl() {
            return bankUrl;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public List<Object> getTransactionIds() {
            return transactionIds;
        }

        public void setTransactionIds(List<Object> transactionIds) {
            this.transactionIds = transactionIds;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

    }

}
