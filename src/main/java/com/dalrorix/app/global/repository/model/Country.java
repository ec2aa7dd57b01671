package com.dalrorix.app.global.repository.model;

import ac.a_2;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Same outer fields as ChargeResponseModel, except error is a plain Object and result is a list.
 * Fields left unset stay null, the result list included.
 */
@Keep
public class Country {

    @a_2("error")
    private Object error;
    @a_2("result")
    private List<Result> result = null;
    @a_2("success")
    private Boolean success;
    @a_2("targetUrl")
    private Object targetUrl;
    @a_2("__traceId")
    private String traceId;
    @a_2("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @a_2("__wrapped")
    private Boolean wrapped;

    public Object getError() {
        return error;
    }

    public List<Result> getResult() {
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

    public void setError(Object error) {
        this.error = error;
    }

    public void setResult(List<Result> result) {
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
     * DisplayName and Result are inner, non-static classes, so creating one needs an enclosing
     * Country instance.
     */
    public class DisplayName {

        /**
         * Each entry pairs a language string with its value. getDisplayName returns the list as
         * stored, or null if it was never set.
         */
        @a_2("language")
        private String language;
        @a_2("value")
        private String value;

        public String getLanguage() {
            return language;
        }

        public String getValue() {
            return value;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public class Result {

        /**
         * code is a boxed Integer while domainCode is a String; both stay null until set.
         */
        @a_2("code")
        private Integer code;
        @a_2("displayName")
        private List<DisplayName> displayName = null;
        @a_2("domainCode")
        private String domainCode;
        @a_2("name")
        private String name;

        public Integer getCode() {
            return code;
        }

        public List<DisplayName> getDisplayName() {
            return displayName;
        }

        public String getDomainCode() {
            return domainCode;
        }

        public String getName() {
            return name;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setDisplayName(List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
