/*
 * Binds each AvailableFlight to an item_flight row: the airline logo and name, the leave time, the
 * system and kind, the seats left or a sold-out label, and the adult price. Numbers pass through
 * one CurrencyFormatter made per adapter. Tapping a row that is not sold out opens
 * FlightInfoActivity with the flight as JSON.
 */
package ir.jalvetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.activity.FlightInfoActivity;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;

import java.util.List;

/**
 * The flights found: airline, leave time, system, seats left and adult price. A flight with seats
 * opens its details; a sold-out one ("0" seats) does not.
 */
public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.FlightHolder> {

    private final Activity activity;
    private final List<AvailableFlight> flights;
    private final CurrencyFormatter formatter;

    public FlightListAdapter(Activity activity, List<AvailableFlight> flights) {
        this.activity = activity;
        this.flights = flights;
        formatter = new CurrencyFormatter(activity);
    }

    static class FlightHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView airline, leaveTime, system, capacity, price;

        FlightHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.flight_airline_logo);
            airline = (TextView) view.findViewById(R.id.flight_airline);
            leaveTime = (TextView) view.findViewById(R.id.flight_leave_time);
            system = (TextView) view.findViewById(R.id.flight_system);
            capacity = (TextView) view.findViewById(R.id.flight_capacity);
            price = (TextView) view.findViewById(R.id.flight_price);
        }
    }

    @Override
    public FlightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlightHolder(LayoutInflater.from(activity).inflate(R.layout.item_flight, parent, false));
    }

    @Override
    public void onBindViewHolder(FlightHolder holder, int position) {
        final AvailableFlight flight = flights.get(position);
        // The logo comes from the airline's English name, mapped to an icon id by NetworkUtils.
        holder.logo.setImageDrawable(NetworkUtils.getAirlineIcon(activity, NetworkUtils.getAirlineIconId(flight.getAirLineEnglish())));
        holder.airline.setText(flight.getAirLine());
        String time = flight.getLeaveTime();
        // A time such as "0830" is shown as "08:30". A time shorter than four characters is shown
        // as it is; either way it then goes through the formatter.
        holder.leaveTime.setText(formatter.format(time.length() >= 4 ? time.substring(0, 2) + ":" + time.substring(2, 4) : time));
        holder.system.setText(flight.getSystemKeyName() + " - " + flight.getKind());
        // Sold out only when the class count is exactly the string "0". The flag is final so the
        // click listener below can read it.
        final boolean soldOut = "0".equals(flight.getClassCount());
        holder.capacity.setText(soldOut ? activity.getString(R.string.sold_out)
                : formatter.format(flight.getClassCount()) + " " + activity.getString(R.string.seats));
        // The price is formatted by NetworkUtils.formatPrice and then by the formatter, with a
        // fixed suffix appended.
        holder.price.setText(formatter.format(NetworkUtils.formatPrice(flight.getPrice())) + " \u0631\u06cc\u0627\u0644");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soldOut)
                    return;
                Intent intent = new Intent(activity, FlightInfoActivity.class);
                // The whole flight goes to FlightInfoActivity as a Gson JSON string under the
                // extra "flight".
                intent.putExtra("flight", new Gson().toJson(flight));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }
}
