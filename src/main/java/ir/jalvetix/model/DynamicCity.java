package ir.jalvetix.model;

/**
 * Plain holder for one city: display text, IATA code and a popular code. City looks cities up by
 * the text and the IATA code.
 */
public class DynamicCity {
    private String Text;

    private String IATACode;

    private String PopularCode;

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
