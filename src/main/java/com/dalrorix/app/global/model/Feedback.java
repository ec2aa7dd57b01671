/*
 * Plain mutable holder for a pair of options, right and left, each with an id, a details text and
 * a selected flag. Ids start at -1 and flags at false until they are set. Nothing links the two
 * sides, so setting one side's flag never clears the other.
 */
package com.dalrorix.app.global.model;

public class Feedback {

    /**
     * Stays -1 until setRightId is called, which keeps an unset id apart from any non-negative
     * one; leftId works the same way.
     */
    private int rightId = -1;

    private String rightDetails;

    private boolean rightSelected = false;

    private int leftId = -1;

    private String leftDetails;

    private boolean leftSelected = false;

    public int getRightId() {
        return rightId;
    }

    public void setRightId(int rightId) {
        this.rightId = rightId;
    }

    public String getRightDetails() {
        return rightDetails;
    }

    public void setRightDetails(String rightDetails) {
        this.rightDetails = rightDetails;
    }

    public int getLeftId() {
        return leftId;
    }

    public void setLeftId(int leftId) {
        this.leftId = leftId;
    }

    public String getLeftDetails() {
        return leftDetails;
    }

    public void setLeftDetails(String leftDetails) {
        this.leftDetails = leftDetails;
    }

    public boolean isRightSelected() {
        return rightSelected;
    }

    public void setRightSelected(boolean rightSelected) {
        this.rightSelected = rightSelected;
    }

    public boolean isLeftSelected() {
        return leftSelected;
    }

    public void setLeftSelected(boolean leftSelected) {
        this.leftSelected = leftSelected;
    }

}
