/*
 * Runs the bus search form. The two city fields open SearchCityActivity, and the fragment reads
 * the choice back from SearchSession in onResume. The date is fixed to the current day when the
 * view is made. search() checks the cities held in SearchSession, builds a DomesticBusSearchQuery,
 * stores it in SearchSession and only then starts DomesticBusAvailableActivity. The cities and the
 * finished query pass through SearchSession, not through intent extras.
 */
package ir.jalvetix.domesticbus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.activity.DomesticBusAvailableActivity;
import ir.jalvetix.domesticbus.activity.SearchCityActivity;
import ir.jalvetix.domesticbus.model.DomesticBusSearchQuery;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.TextFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The home screen's bus page: the origin and destination (picked on the bus city search) and the
 * travel date (today); search opens the available buses for them.
 */
public class BusSearchFragment extends Fragment {

    private TextView originText, destinationText, dateText, errorText;
    /**
     * Holds the date as yyyy-MM-dd in English digits, set once in onCreateView. It goes into the
     * query unchanged, while the screen shows a converted copy.
     */
    private String departureDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_search, container, false);
        originText = (TextView) view.findViewById(R.id.bus_origin);
        destinationText = (TextView) view.findViewById(R.id.bus_destination);
        dateText = (TextView) view.findViewById(R.id.bus_date);
        errorText = (TextView) view.findViewById(R.id.bus_error);
        originText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCity(true);
            }
        });
        destinationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCity(false);
            }
        });
        // Locale.ENGLISH keeps the pattern's digits independent of the device locale. The date is
        // the day the view was created, so it is not refreshed if the fragment stays open past
        // midnight.
        departureDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        dateText.setText(TextFormatter.toPersianDigits(departureDate));
        return view;
    }

    private void pickCity(boolean origin) {
        // The boolean extra "from" is true for the origin field and false for the destination
        // field.
        startActivity(new Intent(getActivity(), SearchCityActivity.class).putExtra("from", origin));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The names are read again on every resume, which includes coming back from
        // SearchCityActivity, so the fields show the latest pick. Nothing caches the names here.
        originText.setText(SearchSession.getOriginName());
        destinationText.setText(SearchSession.getDestinationName());
    }

    /** Opens the available buses, once both cities are picked and differ. */
    public void search() {
        // Both ids are tested for null before equals, which would otherwise throw when no origin
        // has been picked.
        if (SearchSession.getOriginId() == null || SearchSession.getDestinationId() == null) {
            errorText.setText(R.string.bus_city_required);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // Equal ids mean the same city was picked for both ends.
        if (SearchSession.getOriginId().equals(SearchSession.getDestinationId())) {
            errorText.setText(R.string.from_equal_to_error);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // Hides a message left over from an earlier failed attempt.
        errorText.setVisibility(View.GONE);
        DomesticBusSearchQuery query = new DomesticBusSearchQuery();
        query.setOrigin(SearchSession.getOriginId());
        query.setDestination(SearchSession.getDestinationId());
        query.setOriginName(SearchSession.getOriginName());
        query.setDestinationName(SearchSession.getDestinationName());
        query.setDepartureDate(departureDate);
        // A visa is marked as needed when the flag of either city is set; both unset gives false.
        query.setVisaRequired(SearchSession.isOriginFlag() || SearchSession.isDestinationFlag());
        // The query is stored before the activity starts, replacing any earlier one.
        SearchSession.setBusSearchQuery(query);
        startActivity(new Intent(getActivity(), DomesticBusAvailableActivity.class));
    }
}
