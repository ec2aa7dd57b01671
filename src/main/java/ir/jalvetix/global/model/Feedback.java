/*
 * Holds a two-sided choice, right and left, where each side has an integer id, a free-text detail
 * and a selected flag. It is a plain holder with no Gson annotations, and nothing links a side's
 * flag to its id.
 */
package ir.jalvetix.global.model;

public class Feedback {
    private int rightId;
    private String rightDetails;
    private int leftId;
    private String leftDetails;
    private boolean rightSelected;
    private boolean leftSelected;

    /**
     * Ids start at -1 and flags at false, so -1 marks a side whose id was never set; the detail
     * strings stay null until set.
     */
    public Feedback() {
        this.rightId = -1;
        this.rightSelected = false;
        this.leftId = -1;
        this.leftSelected = false;
    }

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
