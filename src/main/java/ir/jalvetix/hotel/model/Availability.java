package ir.jalvetix.hotel.model;

/**
 * No annotations, so Gson binds each field by its exact name; renaming HasAvailability or the
 * price fields changes the JSON key they read.
 */
public class Availability {

    private Boolean HasAvailability;
    private String JalaliAvailableDate;
    private String BoardPrice;
    /**
     * Prices are kept as strings; any arithmetic needs parsing first, which fails on null or
     * non-numeric text.
     */
    private String MinPrice;
    /**
     *
     * @return
     * The MinPrice
     */
    public String getMinPrice() {
        return MinPrice;
    }

    /**
     *
     * @param MinPrice
     * The MinPrice
     */
    public void setMinPrice(String MinPrice) {
        this.MinPrice = MinPrice;
    }
    /**
     *
     * @return
     * The BoardPrice
     */
    public String getBoardPrice() {
        return BoardPrice;
    }

    /**
     *
     * @param BoardPrice
     * The BoardPrice
     */
    public void setBoardPrice(String BoardPrice) {
        this.BoardPrice = BoardPrice;
    }


    /**
     *
     * @return
     * The JalaliAvailableDate
     */
    public String getJalaliAvailableDate() {
        return JalaliAvailableDate;
    }

    /**
     *
     * @param JalaliAvailableDate
     * The JalaliAvailableDate
     */
    public void setJalaliAvailableDate(String JalaliAvailableDate) {
        this.JalaliAvailableDate = JalaliAvailableDate;
    }



    /**
     *
     * @return
     * The HasAvailability
     */
    public Boolean getHasAvailability() {
        return HasAvailability;
    }

    /**
     *
     * @param HasAvailability
     * The HasAvailability
     */
    public void setHasAvailability(Boolean HasAvailability) {
        this.HasAvailability = HasAvailability;
    }

}
