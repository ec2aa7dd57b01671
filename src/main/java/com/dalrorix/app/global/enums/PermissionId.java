/*
 * Permission groups numbered 0 to 5, matching their ordinals.
 */
package com.dalrorix.app.global.enums;

public enum PermissionId {
    CALENDAR(0),LOCATION(1),STORAGE(2),CAMERA(3),CONTACT(4),MICROPHONE(5);
    private int value;

    PermissionId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
