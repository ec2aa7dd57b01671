/*
 * Models the whole JSON envelope of a train availability response: an $id, the Result payload,
 * success and unauthorizedRequest flags, loosely typed targetUrl and error, and the __wrapped and
 * __traceId markers. Callers reach the offers through getResult().getDeparting(). Because success,
 * result and the flags are boxed, each may be null when its key is missing.
 */
package ir.jalvetix.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTrainAvailable {

    @Expose
    @SerializedName(value = "$id")
    private String $id;

    @Expose
    @SerializedName(value = "result")
    private Result result;

    /**
     * Typed Object, so Gson fills targetUrl and error with whatever structure the JSON holds, such
     * as a string, number, map or list, or null.
     */
    @Expose
    @SerializedName(value = "targetUrl")
    private Object targetUrl;

    @Expose
    @SerializedName(value = "success")
    private Boolean success;

    @Expose
    @SerializedName(value = "error")
    private Object error;

    @Expose
    @SerializedName(value = "unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @Expose
    @SerializedName(value = "__wrapped")
    private Boolean wrapped;

    @Expose
    @SerializedName(value = "__traceId")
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

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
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
}
