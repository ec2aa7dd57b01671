package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.dalrorix.app.internationalhotel.repository.enums.FilterType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The filter and sort parts of a hotel availability request.
 */
public class HotelAvailableParam {

    public static class Filter {
        @SerializedName("field")
        private FilterType filterType;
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
