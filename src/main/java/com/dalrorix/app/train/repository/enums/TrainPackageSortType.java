/*
 * Sorting choices for train packages, each mapped to an integer from 0 (Default) to 3
 * (AscendPrice).
 */
package com.dalrorix.app.train.repository.enums;

public enum TrainPackageSortType {
    Default(0),
    DescendDeparture(1),
    DescendPrice(2),
    AscendPrice(3);

    private int value;

    TrainPackageSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
