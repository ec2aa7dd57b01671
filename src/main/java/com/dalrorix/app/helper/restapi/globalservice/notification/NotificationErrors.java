package com.dalrorix.app.helper.restapi.globalservice.notification;

import json.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

/**
 * Error block carried by NotificationResponse. Every field is boxed or a reference, so errorCode
 * stays null, not 0, when the key is never set.
 */
@Keep
@SuppressWarnings("unused")
public class NotificationErrors {
    @JsonName("message")
    private String message;

    @JsonName("details")
    private String details;

    @JsonName("validationErrors")
    private IndraValidationError validationErrors;

    @JsonName("errorCode")
    private Integer errorCode;

    @JsonName("source")
    private String source;

    /**
     * The public no-argument constructor lets the object be created empty and filled through
     * setters.
     */
    public NotificationErrors() {
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public IndraValidationError getValidationErrors() {
        return validationErrors;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getSource() {
        return source;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setValidationErrors(IndraValidationError validationErrors) {
        this.validationErrors = validationErrors;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
