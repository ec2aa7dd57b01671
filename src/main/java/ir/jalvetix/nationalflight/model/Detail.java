package ir.jalvetix.nationalflight.model;

/** One row of a flight's details or prices: its label and value. */
public class Detail {

    private final String title;
    private final String value;

    public Detail(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
