/*
 * Holds two independent choices, right and left, each with an id, a selected flag and free-text
 * details, read and changed only through plain getters and setters.
 */
package com.dalrorix.app.global.repository.model;

public class Feedback {
    private String rightDetails;
    private int rightId;
    private boolean rightSelected;

    private String leftDetails;
    private int leftId;
    private boolean leftSelected;

    /**
     * Both ids start at -1 and both flags at false, so a fresh object shows neither side chosen,
     * and the details stay null until set. A real id of -1 could not be told apart from this unset
     * state.
     */
    public Feedback() {
        rightId = -1;
        rightSelected = false;

        leftId = -1;
        leftSelected = false;
    }

    public int getRightId() {
        return rightId;
    }

    public String getRightDetails() {
        return rightDetails;
    }

    public boolean isRightSelected() {
        return rightSelected;
    }

    public void setRightDetails(String rightDetails) {
        this.rightDetails = rightDetails;
    }

    public void setRightId(int rightId) {
        this.rightId = rightId;
    }

    public void setRightSelected(boolean rightSelected) {
        this.rightSelected = rightSelected;
    }

    public int getLeftId() {
        return leftId;
    }

    public String getLeftDetails() {
        return leftDetails;
    }

    public boolean isLeftSelected() {
        return leftSelected;
    }

    public void setLeftDetails(String leftDetails) {
        this.leftDetails = leftDetails;
    }

    public void setLeftId(int leftId) {
        this.leftId = leftId;
    }

    public void setLeftSelected(boolean leftSelected) {
        this.leftSelected = leftSelected;
    }
}
