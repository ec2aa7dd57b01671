/*
 * Holds one city entry with display text, an id and a popular code, all as strings.
 */
package ir.jalvetix.train.model;

public class DynamicCityTrain {
    private String Text;

    public String getText() {
        return Text;
    }

    public void setText(String value) {
        this.Text = value;
    }

    private String Id;

    public String getIdCode() {
        return Id;
    }

    /**
     * Writes the same Id field that getIdCode reads.
     */
    public void setIATACode(String value) {
        this.Id = value;
    }

    private String PopularCode;

    public String getPopularCode() {
        return PopularCode;
    }

    public void setPopularCode(String value) {
        this.PopularCode = value;
    }
}
