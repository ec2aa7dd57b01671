/*
 * Gson model of an error object from an API response: a code, a message, a source, free-form
 * details and per-field validation messages, with plain getters and setters over the fields
 * declared below.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class IndraError {

    /**
     * Typed as Object, so Gson picks the Java type from the JSON shape, such as a map for an
     * object or a list for an array.
     */
    @SerializedName("details")
    private Object details;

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

    public IndraValidationError getValidationError() {
        return validationError;
    }

    public void setDetails(Object details1) {
        details = details1;
    }

    public void setErrorCode(Integer errorCode1) {
        errorCode = errorCode1;
    }

    public void setMessage(String message1) {
        message = message1;
    }

    public void setSource(String source1) {
        source = source1;
    }

    public void setValidationError(IndraValidationError validationError1) {
        validationError = validationError1;
    }

    /**
     * Boxed Integer, so a reply without "errorCode" leaves this null rather than zero.
     */
    @SerializedName("errorCode")
    private Integer errorCode;

    @SerializedName("message")
    private String message;

    @SerializedName("source")
    private String source;

    @SerializedName("validationErrors")
    private IndraValidationError validationError;
}
