/*
 * Lists passenger age groups, each with an integer code running from 0 for INVALID to 3 for INFANT
 * in declaration order.
 */
package com.dalrorix.app.train.repository.enums;

import ac.a_2;

import androidx.annotation.Keep;

@Keep
public enum TrainAgeType {
    @a_2("INVALID") INVALID(0),
    @a_2("Adult") ADULT(1),
    @a_2("Child") CHILD(2),
    @a_2("Infant") INFANT(3);

    private final int code;

    TrainAgeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
