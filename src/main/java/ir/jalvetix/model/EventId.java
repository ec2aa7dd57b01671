package ir.jalvetix.model;

/**
 * Plain holder pairing an event id string with a ticket number string.
 */
public class EventId {
    private String EventID;
    private String TicketNumber;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        TicketNumber = ticketNumber;
    }
}
