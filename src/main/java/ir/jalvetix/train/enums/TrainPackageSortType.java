/*
 * Numbers the sort orders 0 to 3 for getValue; Default is 0, and the other three order by
 * departure or price.
 */
package ir.jalvetix.train.enums;

public enum TrainPackageSortType {
    Default (0),
    DescendDeparture (1),
    DescendPrice (2),
    AscendPrice (3);


    private int value;
    TrainPackageSortType(int value) {
        this.value =value;
    }

    public int getValue() {
        return value;
    }
}
