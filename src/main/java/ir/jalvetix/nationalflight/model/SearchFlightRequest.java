package ir.jalvetix.nationalflight.model;

public class SearchFlightRequest {
}
