package com.dalrorix.app.global.enums;

import com.dalrorix.app.domesticflight.enums.SortType;

import ir.jalvetix.R;

/** The entries of the results screens' sort menu, each with its order and its title. */
public enum SortTypeMenuItem {
    Default(SortType.Default, R.string.sort_default),
    AscendDepartureTime(SortType.AscendDepartureTime, R.string.sort_departure_time),
    AscendPrice(SortType.AscendPrice, R.string.sort_ascend_price),
    DescendPrice(SortType.DescendPrice, R.string.sort_descend_price);

    private final SortType type;
    private final int title;

    SortTypeMenuItem(SortType type, int title) {
        this.type = type;
        this.title = title;
    }

    public SortType getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }
}
