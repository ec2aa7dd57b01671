/*
 * Sort options, each pairing an int code with the sortBy and order strings that getSortType
 * matches against a SortModel to pick a constant.
 */
package com.dalrorix.app.domesticflight.repository.enums;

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

    public int getValue() {
        return value;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getOrder() {
        return order;
    }

    /**
     * A null order gives Default without looking at sortBy; otherwise both strings must match
     * exactly, so sortBy "Price" with order "Descend" gives DescendPrice, and any pair with no
     * match, such as "Price" with "descend", also gives Default.
     */
    public static SortType getSortType(SortModel sortModel) {

        if (sortModel.getOrder() == null) {
            return SortType.Default;
        } else {
            for (SortType sortType : SortType.values()) {
                if (sortType.getSortBy().equals(sortModel.getSortBy())
                        && sortType.getOrder().equals(sortModel.getOrder()))
                    return sortType;
            }
            return SortType.Default;
        }
    }
}
