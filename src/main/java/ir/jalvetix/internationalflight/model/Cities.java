package ir.jalvetix.internationalflight.model;

/**
 * The international flight search's city list; City is one origin or destination in it.
 */
public class Cities {

    public static class City {
    }
}
