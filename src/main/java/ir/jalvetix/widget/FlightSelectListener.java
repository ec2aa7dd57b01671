package ir.jalvetix.widget;

public interface FlightSelectListener {
}
