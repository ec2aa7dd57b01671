/*
 * Adds client-side display state to a Gson-parsed DTODeparting: a pin flag and date, an icon id,
 * disable and allow-select flags with a refusal message, and separate air-condition and media
 * booleans. None of these fields carries @Expose or @SerializedName. Nothing here fills
 * AirCondition or Media from getServices(), so they hold only what a setter puts there.
 */
package com.dalrorix.app.train.model.available.availabledata;

public class Departing extends DTODeparting {

    private String pinShowDate;
    private int iconId;
    private String messageDontAllowSelect;
    /**
     * The capitalized field names stay as they are; their accessors are isDisable and setDisable,
     * and likewise for the two below.
     */
    private boolean IsDisable;
    private boolean AirCondition;
    private boolean Media;
    /**
     * The implicit no-arg constructor keeps these initializers, so a fresh instance starts
     * unpinned and selectable.
     */
    private boolean pined = false;
    private boolean isAllowSelect = true;

    public boolean isDisable() {
        return IsDisable;
    }

    public void setDisable(boolean disable) {
        IsDisable = disable;
    }

    public boolean isAirCondition() {
        return AirCondition;
    }

    public void setAirCondition(boolean airCondition) {
        AirCondition = airCondition;
    }

    public boolean isMedia() {
        return Media;
    }

    public void setMedia(boolean media) {
        Media = media;
    }

    public boolean isPined() {
        return pined;
    }

    public void setPined(boolean pined) {
        this.pined = pined;
    }

    public String getPinShowDate() {
        return pinShowDate;
    }

    public void setPinShowDate(String pinShowDate) {
        this.pinShowDate = pinShowDate;
    }

    public String getMessageDontAllowSelect() {
        return messageDontAllowSelect;
    }

    public void setMessageDontAllowSelect(String messageDontAllowSelect) {
        this.messageDontAllowSelect = messageDontAllowSelect;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isAllowSelect() {
        return isAllowSelect;
    }

    public void setAllowSelect(boolean allowSelect) {
        isAllowSelect = allowSelect;
    }
}
