package com.dalrorix.app.global.repository.model;

import a4.b_2;

import androidx.annotation.Keep;

@Keep
public class IndraError {

    /**
     * Typed as Object because no shape is fixed here, so callers must check the runtime type
     * before casting.
     */
    @b_2("details")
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

    @b_2("errorCode")
    private Integer errorCode;

    @b_2("message")
    private String message;

    @b_2("source")
    private String source;

    /**
     * The annotation string is plural, but the field holds a single IndraValidationError.
     */
    @b_2("validationErrors")
    private IndraValidationError validationError;
}
