/*
 * Describes an error returned by the server, bound through Gson's @SerializedName rather than the
 * @JsonName used by the availability models: a code, a message, details, a source and validation
 * errors. It is plain data with getters and setters and no logic.
 */
package com.dalrorix.app.train.repository.model.available.availablerequestid;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

@Keep
public class Error {
    @SerializedName("details")
    private String details;
    /**
     * errorCode is a boxed Integer, so a response without this key yields null here rather than 0.
     */
    @SerializedName("errorCode")
    private Integer errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("source")
    private String source;
    /**
     * validationErrors holds a single IndraValidationError object under the plural key, not a
     * list.
     */
    @SerializedName("validationErrors")
    private IndraValidationError validationErrors;

    public String getDetails() {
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

    public void setDetails(String details) {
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
