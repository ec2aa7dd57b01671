/*
 * Carries the error object of a notification response as Gson reads it: a message, details, a
 * numeric code, a source and nested validation errors. It has no logic of its own.
 * NotificationResponse holds an instance under its "error" key.
 */
package com.dalrorix.app.helper.restapi.globalservice.notification;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

@Keep
@SuppressWarnings("unused")
public class NotificationErrors {
    @SerializedName("message")
    private String message;

    @SerializedName("details")
    private String details;

    /**
     * Declared as a single IndraValidationError object, not as a list.
     */
    @SerializedName("validationErrors")
    private IndraValidationError validationErrors;

    /**
     * Boxed, so an absent or null "errorCode" stays null, and unboxing it to int without a check
     * throws NullPointerException.
     */
    @SerializedName("errorCode")
    private Integer errorCode;

    @SerializedName("source")
    private String source;

    /**
     * No-arg constructor that Gson can call before it sets the fields. Any key missing from the
     * JSON leaves its field null.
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
