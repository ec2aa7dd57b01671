/*
 * Plain holder for a city entry with an IATA code, a popular code and display text, all strings
 * stored as given; only setIATACode needs this, since its parameter shares the field's name.
 */
package ir.jalvetix.nationalflight.model;

public class DynamicCity {
    private String IATACode;
    private String PopularCode;
    private String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getIATACode() {
        return IATACode;
    }

    public void setIATACode(String IATACode) {
        this.IATACode = IATACode;
    }

    public String getPopularCode() {
        return PopularCode;
    }

    public void setPopularCode(String popularCode) {
        PopularCode = popularCode;
    }
}
