package ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail;

/**
 * One flight of an international proposal's group.
 */
public class FlightDetail {
}
