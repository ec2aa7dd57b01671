package ir.jalvetix.nationalflight.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's domestic flight tickets (ten a page) and the count of all of them; each
 * ticket says whether its flight has been rated.
 */
public class ResponseMyFlightTickets {

    private String TotalCount;
    private List<TicketData> Data = new ArrayList<>();

    public String getTotalCount() {
        return TotalCount;
    }

    public List<TicketData> getData() {
        return Data;
    }

    public static class TicketData {

        private TicketsData Ticket;
        private boolean Voted;

        public TicketsData getTicket() {
            return Ticket;
        }

        public boolean getVoted() {
            return Voted;
        }

        public void setVoted(boolean voted) {
            Voted = voted;
        }
    }
}
