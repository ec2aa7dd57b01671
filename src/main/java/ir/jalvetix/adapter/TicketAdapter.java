/*
 * Fills each list row with one Ticket as a route line and an info line, formatting the info line
 * with one CurrencyFormatter created per adapter.
 */
package ir.jalvetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.model.Ticket;
import ir.jalvetix.utils.CurrencyFormatter;

import java.util.List;

/** The user's tickets: route and airline, then day and reference code. */
public class TicketAdapter extends ArrayAdapter<Ticket> {

    private final CurrencyFormatter formatter;

    public TicketAdapter(Context context, List<Ticket> tickets) {
        super(context, 0, tickets);
        formatter = new CurrencyFormatter(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and both texts are overwritten below. New rows are inflated
        // with attachToRoot false because the list attaches the returned view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_ticket, parent, false);
        // The info line passes the date, a space and the leave time through the formatter, then
        // appends two spaces and the reference code.
        Ticket ticket = getItem(position);
        ((TextView) view.findViewById(R.id.ticket_route)).setText(
                ticket.getFrom() + " - " + ticket.getTo() + " (" + ticket.getAirline() + ")");
        ((TextView) view.findViewById(R.id.ticket_info)).setText(
                formatter.format(ticket.getDate() + " " + ticket.getLeaveTime()) + "  " + ticket.getReferenceCode());
        return view;
    }
}
