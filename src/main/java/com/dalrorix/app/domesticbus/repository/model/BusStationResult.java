/*
 * Holds one page of station search results decoded by Gson: the items on the page plus the page
 * number, page size and total count that place this page within the whole result. Each Item
 * extends BaseCityModel, so it can be handed to code written for that base type, which sees the
 * station through getShowName. Localized names arrive as a list of DisplayName pairs, each holding
 * a language and a value.
 */
package com.dalrorix.app.domesticbus.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.BaseCityModel;

import java.util.List;

@Keep
public class BusStationResult {

    /**
     * Null when the payload has no items key, and empty only when the JSON sends an empty array.
     */
    @SerializedName("items")
    private List<Item> items = null;
    @SerializedName("pageNumber")
    private Integer pageNumber;
    @SerializedName("pageSize")
    private Integer pageSize;
    @SerializedName("totalCount")
    private Integer totalCount;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * Being static, an Item can be created without an enclosing BusStationResult instance.
     */
    @Keep
    public static class Item extends BaseCityModel {

        @SerializedName("code")
        private Integer code;
        @SerializedName("displayName")
        private List<DisplayName> displayName = null;
        @SerializedName("domainCode")
        private String domainCode;
        @SerializedName("isPopular")
        private Boolean isPopular;
        @SerializedName("name")
        private String name;
        @SerializedName("priority")
        private Integer priority;

        /**
         * Defaults to false, which an Item keeps when the payload omits needVisa, since the field
         * initializer runs in the no-argument constructor that Gson uses.
         */
        @SerializedName("needVisa")
        private Boolean needVisa = false;


        public Integer getCode() {
            return code;
        }

        public List<DisplayName> getDisplayName() {
            return displayName;
        }

        public String getDomainCode() {
            return domainCode;
        }

        public Boolean getIsPopular() {
            return isPopular;
        }

        public String getName() {
            return name;
        }

        public Boolean getNeedVisa() {
            return needVisa;
        }

        public Integer getPriority() {
            return priority;
        }

        /**
         * Returns the plain name field, so the localized displayName list plays no part in what
         * BaseCityModel callers show.
         */
        @Override
        public String getShowName() {
            return getName();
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

        public void setIsPopular(Boolean isPopular) {
            this.isPopular = isPopular;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedVisa(Boolean needVisa) {
            this.needVisa = needVisa;
        }

        public void setPriority(Integer priority) {
            this.priority = priority;
        }
    }

    /**
     * Unlike Item this is an inner class, so each instance is tied to an enclosing
     * BusStationResult.
     */
    @Keep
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

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
