/*
 * Flight search tab. The chosen cities live in public static fields that SearchCityActivity fills,
 * and onResume copies them into the two labels each time the fragment comes back from that
 * activity. The day is kept as a Jalali string in flightDate; it is set to today on creation and
 * replaced by the date picker. startSearch checks the cities, stores the request as JSON in
 * preferences, and starts FlightListActivity with the same JSON and date.
 */
package ir.jalvetix.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.activity.BaseActivity;
import ir.jalvetix.activity.FlightListActivity;
import ir.jalvetix.activity.SearchCityActivity;
import ir.jalvetix.model.SearchFlightRequest;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.JalaliDateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * The flight search tab: the origin and destination (chosen in SearchCityActivity, which sets the
 * static fields) and the day, then the search opens the flight list. The last search is kept
 * under "historySearchFlight" for the home screen to repeat.
 */
public class FlightFragment extends Fragment {

    /**
     * Shared across instances and screens, and null until a city has been chosen.
     */
    public static String fromName, fromId, toName, toId;
    private String flightDate;
    private TextView fromText, toText, dateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight, container, false);
        fromText = (TextView) view.findViewById(R.id.from_city);
        toText = (TextView) view.findViewById(R.id.to_city);
        dateText = (TextView) view.findViewById(R.id.flight_date);
        setDate(new Date());
        fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "from" extra marks this pick as the origin; the destination label sends "to"
                // instead.
                startActivity(new Intent(getActivity(), SearchCityActivity.class).putExtra("from", true));
            }
        });
        toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchCityActivity.class).putExtra("to", true));
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar today = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar chosen = Calendar.getInstance();
                        // Calendar months are zero-based, as DatePicker reports them, so the
                        // values pass straight through. The hour and minute stay at the current
                        // time.
                        chosen.set(year, month, day);
                        setDate(chosen.getTime());
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so earlier days are blocked while today
                // stays selectable.
                picker.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
                picker.show();
            }
        });
        view.findViewById(R.id.search_flight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the prompt strings while no city is chosen. This runs on every resume, so
        // a pick made in SearchCityActivity shows on return.
        fromText.setText(fromName == null ? getString(R.string.search_for_from) : fromName);
        toText.setText(toName == null ? getString(R.string.search_for_to) : toName);
    }

    private void setDate(Date date) {
        // flightDate keeps the Jalali text that goes into the request; only the label passes
        // through CurrencyFormatter.
        flightDate = new JalaliDateFormatter().format(date);
        dateText.setText(new CurrencyFormatter(getActivity()).format(flightDate));
    }

    /** Searches the chosen route on the chosen day; both cities must be chosen and differ. */
    public void startSearch() {
        // Null and empty ids both count as not chosen.
        if (fromId == null || toId == null || fromId.isEmpty() || toId.isEmpty()) {
            Toast.makeText(getActivity(), R.string.bus_city_required, Toast.LENGTH_LONG).show();
            return;
        }
        // Ids are compared, not names, so picking the same city at both ends stops here with a
        // toast.
        if (fromId.equals(toId)) {
            Toast.makeText(getActivity(), R.string.from_equal_to_error, Toast.LENGTH_LONG).show();
            return;
        }
        // The same JSON string is saved under "historySearchFlight" and sent as the "SearchFlight"
        // extra. The date is also passed on its own as "flightDate".
        String request = new Gson().toJson(new SearchFlightRequest(fromName, fromId, toName, toId, flightDate));
        ((BaseActivity) getActivity()).preferences.edit().putString("historySearchFlight", request).apply();
        Intent intent = new Intent(getActivity(), FlightListActivity.class);
        intent.putExtra("SearchFlight", request);
        intent.putExtra("flightDate", flightDate);
        startActivity(intent);
    }
}
