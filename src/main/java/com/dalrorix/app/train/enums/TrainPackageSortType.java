/*
 * Enumerates the sort orders for train packages, each tied to an integer value from 0 to 3.
 */
package com.dalrorix.app.train.enums;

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
