/*
 * Maps the reply to an available domestic flights search: the usual reply fields, an Error with
 * the same keys as other replies, and a Result holding departing and returning flight lists,
 * promotion messages and the isCompleted and hasLabel flags. Flights are FlightInfoModel objects
 * and messages are ShapeShifterMessageItemModel objects. Gson binds each field by its
 * @SerializedName key. Crcn declares no fields.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.global.repository.model.IndraValidationError;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel;
import flightinfo.FlightInfoModel;

import java.util.List;

public class DomesticFlightAvailable {

    @SerializedName("$id")
    private String $id;

    /**
     * Null when the reply has no "error" key; the nested type is the inner Error below, not
     * java.lang.Error.
     */
    @SerializedName("error")
    private Error error;

    @SerializedName("result")
    private Result result;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("targetUrl")
    private Object targetUrl;

    @SerializedName("__traceId")
    private String traceId;

    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @SerializedName("__wrapped")
    private Boolean wrapped;

    public String get$id() {
        return $id;
    }

    public Error getError() {
        return error;
    }

    public Result getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Gson matches keys by name, so the order of these fields has no effect on parsing.
     */
    public class Error {

        @SerializedName("details")
        private Object details;

        @SerializedName("errorCode")
        private Integer errorCode;

        @SerializedName("message")
        private String message;

        @SerializedName("source")
        private String source;

        @SerializedName("validationErrors")
        private IndraValidationError validationErrors;

        public Object getDetails() {
            return details;
        }

        public Integer getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getSource() {
            return source;
        }

        public IndraValidationError getValidationErrors() {
            return validationErrors;
        }

        public void setDetails(Object details) {
            this.details = details;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setValidationErrors(IndraValidationError validationErrors) {
            this.validationErrors = validationErrors;
        }

    }

    /**
     * Declares no fields or methods, so an instance carries no data.
     */
    public class Crcn {
    }

    public class Result {

        @SerializedName("$id")
        private String $id;

        /**
         * Boxed flag; null when the key is absent.
         */
        @SerializedName("hasLabel")
        private Boolean hasLabel;

        /**
         * The JSON key is "messages" even though the Java field is promotionMessages; changing the
         * annotation value changes which key is read.
         */
        @SerializedName("messages")
        private List<ShapeShifterMessageItemModel> promotionMessages = null;

        /**
         * Null unless the reply has a "departing" key; callers must check before iterating.
         */
        @SerializedName("departing")
        private List<FlightInfoModel> departing = null;

        /**
         * Boxed, and exposed through getIsCompleted rather than an "is" getter; null when the key
         * is missing.
         */
        @SerializedName("isCompleted")
        private Boolean isCompleted;

        /**
         * Null when the reply has no "returning" key, the same as departing.
         */
        @SerializedName("returning")
        private List<FlightInfoModel> returning = null;

        public String get$id() {
            return $id;
        }

        public List<FlightInfoModel> getDeparting() {
            return departing;
        }

        public Boolean getHasLabel() {
            return hasLabel;
        }

        public Boolean getIsCompleted() {
            return isCompleted;
        }

        public List<ShapeShifterMessageItemModel> getPromotionMessages() {
            return promotionMessages;
        }

        public List<FlightInfoModel> getReturning() {
            return returning;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public void setDeparting(List<FlightInfoModel> departing) {
            this.departing = departing;
        }

        public void setHasLabel(Boolean hasLabel) {
            this.hasLabel = hasLabel;
        }

        public void setIsCompleted(Boolean isCompleted) {
            this.isCompleted = isCompleted;
        }

        public void setPromotionMessages(List<ShapeShifterMessageItemModel> promotionMessages) {
            this.promotionMessages = promotionMessages;
        }

        public void setReturning(List<FlightInfoModel> returning) {
            this.returning = returning;
        }


    }

}
