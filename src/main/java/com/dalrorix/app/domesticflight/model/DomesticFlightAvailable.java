/*
 * Models a flight-availability response read by Gson. The wrapper holds success,
 * unauthorizedRequest and trace fields together with a nested Result and a nested Error. Result
 * carries the departing and returning FlightItem lists plus completion and label flags. Error
 * carries a code, a message, a source, untyped details and an IndraValidationError. All flags are
 * boxed Booleans and every list and nested object starts null, so a key missing from the response
 * reads as null rather than false or empty.
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.repository.model.IndraValidationError;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;

import java.util.List;

public class DomesticFlightAvailable {
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * This is typed as Object, so Gson stores its generic form: a map for a JSON object, a list
     * for an array, a Double for a number.
     */
    @SerializedName("targetUrl")
    @Expose
    private Object targetUrl;
    /**
     * This is a boxed Boolean and is null when the key is absent; unboxing it, as in if
     * (getSuccess()), then throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Inside this class the simple name Error means the nested class declared below, not
     * java.lang.Error. Code here that needs java.lang.Error must use its full name.
     */
    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("unauthorizedRequest")
    @Expose
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    @Expose
    private Boolean wrapped;
    @SerializedName("__traceId")
    @Expose
    private String traceId;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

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

    public class Crcn {

    }
    /**
     * This is a non-static inner class, so creating one by hand needs an outer instance, as in
     * available.new Result().
     */
    public class Result {

        @SerializedName("$id")
        @Expose
        private String $id;
        /**
         * isCompleted and hasLabel are boxed, so each is null when its key is missing and must be
         * null-checked before use as a condition.
         */
        @SerializedName("isCompleted")
        @Expose
        private Boolean isCompleted;
        /**
         * Both lists start null and stay null when their key is missing. A present but empty JSON
         * array gives an empty list, so callers must handle null and empty separately.
         */
        @SerializedName("departing")
        @Expose
        private List<FlightItem> departing = null;
        @SerializedName("returning")
        @Expose
        private List<FlightItem> returning = null;
        @SerializedName("hasLabel")
        @Expose
        private Boolean hasLabel;

        public Boolean getHasLabel() {
            return hasLabel;
        }

        public void setHasLabel(Boolean hasLabel) {
            this.hasLabel = hasLabel;
        }

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public Boolean getIsCompleted() {
            return isCompleted;
        }

        public void setIsCompleted(Boolean isCompleted) {
            this.isCompleted = isCompleted;
        }

        public List<FlightItem> getDeparting() {
            return departing;
        }

        public void setDeparting(List<FlightItem> departing) {
            this.departing = departing;
        }

        public List<FlightItem> getReturning() {
            return returning;
        }

        public void setReturning(List<FlightItem> returning) {
            this.returning = returning;
        }

    }


    /**
     * Every field here is a boxed or reference type, so any key not in the JSON leaves null;
     * errorCode is an Integer, not an int, for the same reason.
     */
    public class Error {

        @SerializedName("errorCode")
        @Expose
        private Integer errorCode;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * This is typed as Object, so Gson fills it with a generic map, list, String or Double
         * depending on the JSON value.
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
}
