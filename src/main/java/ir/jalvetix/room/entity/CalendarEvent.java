package ir.jalvetix.room.entity;

/**
 * An order's trip as added to the device calendar (table calendar_event): eventTime holds the key of
 * the event last added for the order (its id in the calendar), as text.
 */
public class CalendarEvent {

    private String orderId;
    private String eventTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
}
