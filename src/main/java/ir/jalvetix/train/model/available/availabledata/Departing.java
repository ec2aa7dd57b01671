/*
 * Extends a departing offer with client-side display state that carries no serialization
 * annotations: air-condition and media flags, a disabled flag, an icon id, pin status with its
 * date, and a selectability flag with the message shown when selection is refused. The primitive
 * booleans default to false except isAllowSelect, which starts true, so every offer stays
 * selectable until setAllowSelect(false) is called.
 */
package ir.jalvetix.train.model.available.availabledata;

public class Departing extends DTODeparting {

    /**
     * These primitive AirCondition and Media flags are separate from the boxed ones under
     * getServices(); nothing in this class copies one into the other.
     */
    private boolean AirCondition;
    private boolean IsDisable;
    private boolean Media;
    private int iconId;
    private String messageDontAllowSelect;
    private String pinShowDate;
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
