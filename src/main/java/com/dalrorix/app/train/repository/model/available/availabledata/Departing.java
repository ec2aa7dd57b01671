/*
 * Extends the JSON model of a departing offer with state the app sets itself, such as pinning, an
 * icon id, and whether the item may be chosen, with a message for when it may not.
 */
package com.dalrorix.app.train.repository.model.available.availabledata;

public class Departing extends DTODeparting {
    private boolean Media;
    private boolean AirCondition;
    private boolean IsDisable;

    private String messageDontAllowSelect;
    private String pinShowDate;
    private int iconId;
    /**
     * A new item starts unpinned and selectable, with messageDontAllowSelect and pinShowDate null
     * until set.
     */
    private boolean pined = false;
    private boolean isAllowSelect = true;

    public boolean isMedia() {
        return Media;
    }

    public void setMedia(boolean Media) {
        this.Media = Media;
    }

    public boolean isAirCondition() {
        return AirCondition;
    }

    public void setAirCondition(boolean AirCondition) {
        this.AirCondition = AirCondition;
    }

    public boolean isDisable() {
        return IsDisable;
    }

    public void setDisable(boolean Disable) {
        IsDisable = Disable;
    }

    public String getPinShowDate() {
        return pinShowDate;
    }

    public void setPinShowDate(String pinShowDate) {
        this.pinShowDate = pinShowDate;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isPined() {
        return pined;
    }

    public void setPined(boolean pined) {
        this.pined = pined;
    }

    public boolean isAllowSelect() {
        return isAllowSelect;
    }

    public void setAllowSelect(boolean allowSelect) {
        isAllowSelect = allowSelect;
    }

    public String getMessageDontAllowSelect() {
        return messageDontAllowSelect;
    }

    public void setMessageDontAllowSelect(String messageDontAllowSelect) {
        this.messageDontAllowSelect = messageDontAllowSelect;
    }
}
