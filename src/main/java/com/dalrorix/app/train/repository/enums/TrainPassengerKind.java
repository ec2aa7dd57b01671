/*
 * Train ticket categories, each with a Persian display title and an integer value from 0 to 3
 * equal to its position, which SearchTrainRequest relies on when unparcelling.
 */
package com.dalrorix.app.train.repository.enums;

public enum TrainPassengerKind {
    family(0, "مسافر عادی"),
    male(1, "ویژه برادران"),
    female(2, "ویژه خواهران"),
    transitCar(3, "حمل خودرو");

    private int value;
    private String persianTitle;

    TrainPassengerKind(int value, String persianTitle) {
        this.value = value;
        this.persianTitle = persianTitle;
    }

    public String getPersianTitle() {
        return persianTitle;
    }

    public int getValue() {
        return value;
    }
}
