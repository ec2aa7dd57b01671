/*
 * Holds an event id and a ticket number as two independent strings with plain accessors and no
 * validation.
 */
package ir.jalvetix.nationalflight.model;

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
