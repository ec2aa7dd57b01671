/*
 * Sort choices for flight lists. Each pairs an int code with a sort field and direction string,
 * and `getSortType` maps a `SortModel` back to one of them.
 */
package com.dalrorix.app.domesticflight.enums;

import com.dalrorix.app.global.repository.model.SortModel;

public enum SortType {
    Default(0, "Default", ""),
    AscendDepartureTime(1, "DepartureTime", "Ascend"),
    AscendPrice(2, "Price", "Ascend"),
    DescendPrice(3, "Price", "Descend");

    private int value;
    private String sortBy;
    private String order;

    SortType(int value, String sortBy, String order) {
        this.value = value;
        this.sortBy = sortBy;
        this.order = order;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getOrder() {
        return order;
    }

    public int getValue() {
        return value;
    }

    public static SortType getSortType(SortModel sortModel) {
        // A null order means Default even if `sortBy` is set.
        if (sortModel.getOrder() == null) {
            return Default;
        }
        // Returns the first constant whose field and direction both match exactly; for example
        // "Price" with "Descend" gives `DescendPrice`, and anything unmatched gives Default.
        for (SortType type : values()) {
            if (type.getSortBy().equals(sortModel.getSortBy()) && type.getOrder().equals(sortModel.getOrder())) {
                return type;
            }
        }
        return Default;
    }
}
