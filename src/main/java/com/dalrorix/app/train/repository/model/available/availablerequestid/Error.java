package com.dalrorix.app.train.repository.model.available.availablerequestid;

import json.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

/**
 * Error payload model. Response.error is declared as Object, so the shown Response does not bind
 * to this type.
 */
@Keep
public class Error {
    @JsonName("details")
    private String details;
    /**
     * Boxed, so a missing code reads as null rather than 0.
     */
    @JsonName("errorCode")
    private Integer errorCode;
    @JsonName("message")
    private String message;
    @JsonName("source")
    private String source;
    /**
     * Despite the plural name, this is a single IndraValidationError object, not a list.
     */
    @JsonName("validationErrors")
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
