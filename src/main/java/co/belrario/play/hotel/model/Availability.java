/*
 * Holds one availability entry as plain get/set pairs; both prices and the date are kept as
 * strings, so no numeric parsing or formatting happens here.
 */
package co.belrario.play.hotel.model;

public class Availability {

    private String MinPrice;
    private String BoardPrice;
    private String JalaliAvailableDate;
    /**
     * Boxed Boolean, so it stays null until set, and unboxing it in a condition would then throw a
     * NullPointerException.
     */
    private Boolean HasAvailability;

    public String getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(String minPrice) {
        MinPrice = minPrice;
    }

    public String getBoardPrice() {
        return BoardPrice;
    }

    public void setBoardPrice(String boardPrice) {
        BoardPrice = boardPrice;
    }

    public String getJalaliAvailableDate() {
        return JalaliAvailableDate;
    }

    public void setJalaliAvailableDate(String jalaliAvailableDate) {
        JalaliAvailableDate = jalaliAvailableDate;
    }

    public Boolean getHasAvailability() {
        return HasAvailability;
    }

    public void setHasAvailability(Boolean hasAvailability) {
        HasAvailability = hasAvailability;
    }
}
