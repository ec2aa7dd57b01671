/*
 * Maps a reply that lists countries. The envelope holds success and trace fields plus a result
 * list, where each entry gives a numeric code, a domain code, a name and a list of display names.
 * Error is kept as a raw Object, so its structure is not interpreted here. The nested Result and
 * DisplayName are non-static inner classes.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Country {

    @SerializedName("error")
    private Object error;
    /**
     * Null, not empty, when the reply omits the key; getResult() returns this same list, so
     * changes made through it show in this object.
     */
    @SerializedName("result")
    private List<Result> result = null;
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
     * Pairs a language key with the name text for that language; one Result can hold several, and
     * choosing among them is left to the caller.
     */
    public class DisplayName {

        @SerializedName("language")
        private String language;
        @SerializedName("value")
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
         * Boxed Integer, so an absent code reads as null rather than 0.
         */
        @SerializedName("code")
        private Integer code;
        /**
         * Null until set or deserialized; an entry with no displayName key keeps it null.
         */
        @SerializedName("displayName")
        private List<DisplayName> displayName = null;
        /**
         * Kept as a String separate from the numeric code; both come straight from the reply.
         */
        @SerializedName("domainCode")
        private String domainCode;
        @SerializedName("name")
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
