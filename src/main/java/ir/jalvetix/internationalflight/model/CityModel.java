package ir.jalvetix.internationalflight.model;

/**
 * An international city or airport the search can pick.
 */
public class CityModel {
}
