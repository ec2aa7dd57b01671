/*
 * Lists the passengers in item_flight_passenger rows and ends with one item_passenger_contact row.
 * A tap on a passenger opens AddPassengerActivity for that position, and its remove button deletes
 * the entry from the "passengers" JSON in the activity's preferences, then asks the activity to
 * refresh. The contact row keeps its email and mobile inputs in public fields and reports its
 * checkbox to the activity.
 */
package ir.jalvetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;
import ir.jalvetix.activity.AddPassengerActivity;
import ir.jalvetix.activity.PassengersInfoActivity;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.Passenger;

import java.util.ArrayList;

/**
 * The flight's chosen passengers: a tap edits one, the cross removes it. The last row chooses
 * whether the tickets go to other contact details, and holds them.
 */
public class PassengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int PASSENGER = 0;
    private static final int CONTACT = 1;

    private final PassengersInfoActivity activity;
    private final AvailableFlight flight;
    private final ArrayList<Passenger> passengers;
    private final String flightJson;
    /**
     * Both inputs stay null until the contact row is first bound, and the getters below return ""
     * until then.
     */
    public EditText emailInput;
    public EditText mobileInput;

    public PassengerAdapter(Activity activity, AvailableFlight flight, ArrayList<Passenger> passengers, String flightJson) {
        this.activity = (PassengersInfoActivity) activity;
        this.flight = flight;
        this.passengers = passengers;
        this.flightJson = flightJson;
    }

    public String getEmail() {
        return emailInput == null ? "" : emailInput.getText().toString();
    }

    public String getMobile() {
        return mobileInput == null ? "" : mobileInput.getText().toString();
    }

    @Override
    public int getItemViewType(int position) {
        // The position just after the last passenger is the contact row.
        return position < passengers.size() ? PASSENGER : CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == PASSENGER ? R.layout.item_flight_passenger : R.layout.item_passenger_contact;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        // The contact row captures its inputs. Its checkbox shows or hides the extra fields and
        // reports the choice to PassengersInfoActivity.setSendToOthers.
        if (position == passengers.size()) {
            emailInput = (EditText) view.findViewById(R.id.contact_email);
            mobileInput = (EditText) view.findViewById(R.id.contact_mobile);
            final View fields = view.findViewById(R.id.contact_fields);
            CheckBox sendToOthers = (CheckBox) view.findViewById(R.id.send_to_others);
            sendToOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    fields.setVisibility(checked ? View.VISIBLE : View.GONE);
                    activity.setSendToOthers(checked);
                }
            });
            return;
        }
        Passenger passenger = passengers.get(position);
        ((TextView) view.findViewById(R.id.passenger_name)).setText(
                passenger.getPersianFirstName() + " " + passenger.getPersianLastName());
        ((TextView) view.findViewById(R.id.passenger_age_type)).setText(ageTypeName(activity, passenger.getAgeType()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddPassengerActivity.class);
                // The position is sent as a string together with the flight JSON and its Persian
                // leave date.
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("flight", flightJson);
                intent.putExtra("flightDate", flight.getLeaveDateFa());
                activity.startActivity(intent);
            }
        });
        view.findViewById(R.id.passenger_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored list is parsed from preferences, defaulting to "[]". The bound
                // position is used as its index, so the stored list and the rows shown must be in
                // the same order.
                Gson gson = new Gson();
                ArrayList<Passenger> stored = gson.fromJson(activity.preferences.getString("passengers", "[]"),
                        new TypeToken<ArrayList<Passenger>>() {
                        }.getType());
                stored.remove(position);
                // commit writes the preferences synchronously before refreshPassengers runs, so
                // the refresh sees the shortened list.
                activity.preferences.edit().putString("passengers", gson.toJson(stored)).commit();
                activity.refreshPassengers();
            }
        });
    }

    /** The Persian name of a fare type (ADL, CHD, INF). */
    static String ageTypeName(Activity activity, String ageType) {
        // The match ignores case: "inf" gives the infant label, "CHD" the child label, and
        // anything else, null included, the adult label.
        if ("INF".equalsIgnoreCase(ageType))
            return activity.getString(R.string.infant);
        return activity.getString("CHD".equalsIgnoreCase(ageType) ? R.string.child : R.string.adult);
    }

    @Override
    public int getItemCount() {
        // The extra row is the contact row, so an empty passenger list still shows one row.
        return passengers.size() + 1;
    }
}
