package ir.jalvetix.utils;

public class FlightValidator {
}
