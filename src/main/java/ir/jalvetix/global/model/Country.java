package ir.jalvetix.global.model;

/**
 * One country of the country-code search (an element of its JSON array), as the country list
 * shows it. Field names are capitalised as the reply writes them.
 */
public class Country {
    private String Id;
    private String Text;

    public String getId() {
        return Id;
    }

    public String getText() {
        return Text;
    }
}
