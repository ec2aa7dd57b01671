/*
 * Request body built with setters: the search, one Sort and a list of Filter entries, each part
 * set on its own and written by Gson under its key.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.dalrorix.app.internationalhotel.repository.enums.FilterType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A hotel availability request: the search, and its filter and sort parts.
 */
public class HotelAvailableParam {

    @SerializedName("search")
    private HotelSearchParam search;
    @SerializedName("sort")
    private Sort sort;
    @SerializedName("filters")
    private List<Filter> filters;

    public void setSearch(HotelSearchParam search) {
        this.search = search;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    /**
     * One filter condition; its FilterType names the field it applies to and is sent under the key
     * "field".
     */
    public static class Filter {
        @SerializedName("field")
        private FilterType filterType;
        /**
         * Declared as List<Object>, so Gson writes each value by its runtime type and one list may
         * mix numbers and strings.
         */
        @SerializedName("value")
        private List<Object> value;

        public FilterType getFilterType() {
            return filterType;
        }

        public void setFilterType(FilterType filterType) {
            this.filterType = filterType;
        }

        public List<Object> getValue() {
            return value;
        }

        public void setValue(List<Object> value) {
            this.value = value;
        }
    }

    public static class Sort {
        /**
         * Both field and order are free strings, with no check here on which values the server
         * accepts.
         */
        @SerializedName("field")
        private String field;
        @SerializedName("order")
        private String order;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }
}
