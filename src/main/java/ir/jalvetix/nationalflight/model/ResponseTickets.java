package ir.jalvetix.nationalflight.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's bus, train or international flight tickets (ten a page) and the count of
 * all of them.
 */
public class ResponseTickets {

    private String TotalCount;
    private List<TicketsData> Data = new ArrayList<>();

    public String getTotalCount() {
        return TotalCount;
    }

    public List<TicketsData> getData() {
        return Data;
    }
}
