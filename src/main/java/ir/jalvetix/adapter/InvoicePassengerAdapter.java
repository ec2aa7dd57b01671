/*
 * Shows each invoice passenger in an item_invoice_passenger row with the Persian full name, the
 * fare-type name from PassengerAdapter.ageTypeName and the fare. A class price written as
 * "label:price" is cut down to its price part before formatting.
 */
package ir.jalvetix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;

import java.util.ArrayList;

/** The invoice's passengers: name, fare type and fare (an adult's plain, the others' "label:price"). */
public class InvoicePassengerAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<Passenger> passengers;
    private final CurrencyFormatter formatter;

    public InvoicePassengerAdapter(Activity activity, ArrayList<Passenger> passengers, AvailableFlight flight) {
        this.activity = activity;
        this.passengers = passengers;
        formatter = new CurrencyFormatter(activity);
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Passenger getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row ListView hands back and inflates one only when there is none.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_invoice_passenger, parent, false);
        Passenger passenger = passengers.get(position);
        // A null class price becomes "", so the contains check and formatting below always have a
        // string.
        String price = passenger.getClassPrice() == null ? "" : passenger.getClassPrice();
        // Only the text between the first and second colons is kept, trimmed: "CHD : 1200000"
        // gives "1200000". A price with no colon is used whole.
        if (price.contains(":"))
            price = price.split(":")[1].trim();
        ((TextView) view.findViewById(R.id.passenger_name)).setText(
                passenger.getPersianFirstName() + " " + passenger.getPersianLastName());
        ((TextView) view.findViewById(R.id.passenger_age_type)).setText(PassengerAdapter.ageTypeName(activity, passenger.getAgeType()));
        ((TextView) view.findViewById(R.id.passenger_price)).setText(formatter.format(NetworkUtils.formatPrice(price)));
        return view;
    }
}
