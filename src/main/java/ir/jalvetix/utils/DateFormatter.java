package ir.jalvetix.utils;

public class DateFormatter {
}
