package ir.jalvetix.nationalflight.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.adapter.BusListAdapter;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.nationalflight.listener.FlightListView;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;
import ir.jalvetix.widget.FlightSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One leg's flights in the tabbed domestic flight list (argument "isReturn"). The list's activity
 * fills flights and calls setupAdapter on each reply, and refreshList and showList once the search
 * ends. A tap chooses the flight for its leg and tells the activity; a long press shows the
 * flight's details.
 */
public class FlightListFragment extends Fragment implements DataLoadListener, FlightSelectListener {

    public View errorLayout, progressBar, dimView;
    public ImageView errorImage;
    public TextView errorText;
    public final List<DomesticFlightAvailable.FlightInfo> flights = new ArrayList<>();
    public boolean hasLabel;
    public BusListAdapter adapter;
    /** A popup open over the list (none is opened here); back closes it first. */
    public ListPopupWindow popupWindow;

    private RecyclerView list;
    private boolean isReturn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_list, container, false);
        isReturn = getArguments() != null && getArguments().getBoolean("isReturn");
        list = (RecyclerView) view.findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        errorLayout = view.findViewById(R.id.error_layout);
        errorImage = (ImageView) view.findViewById(R.id.error_image);
        errorText = (TextView) view.findViewById(R.id.error_text);
        progressBar = view.findViewById(R.id.progress);
        dimView = view.findViewById(R.id.dim_view);
        return view;
    }

    public void setupAdapter() {
        adapter = new BusListAdapter(BusinessType.DomesticFlight, false, flights, hasLabel);
    }

    public void refreshList() {
        list.setAdapter(adapter);
    }

    /** This list offers no filters of its own; the shown flights are the search's. */
    public void refreshFilters() {
    }

    public void showList() {
        ViewUtils.hideError(errorLayout);
        list.setVisibility(View.VISIBLE);
    }

    /** The leg's flight was chosen: the list stays as it is, with the choice kept by the activity. */
    public void onSelectionDone() {
        ViewUtils.setVisible(progressBar, false);
    }

    /** The leg's choice was dropped: the list shows again for a new one. */
    public void clearSelection() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewItemClicked(int position, int viewId, View view) {
        if (position < 0 || position >= flights.size())
            return;
        if (isReturn)
            SearchSession.setReturnFlight(flights.get(position));
        else
            SearchSession.setDepartureFlight(flights.get(position));
        ((FlightListView) getActivity()).onFlightSelected(isReturn);
    }

    @Override
    public void flightSelected(int position, int id, View view) {
        if (position < 0 || position >= flights.size())
            return;
        DomesticFlightAvailable.FlightInfo flight = flights.get(position);
        new AlertDialog.Builder(getContext()).setTitle(flight.getAirlineName())
                .setMessage(String.format(Locale.ENGLISH, "%s - %s\n%s\n%s", flight.getOriginName(), flight.getDestinationName(),
                        DateFormatter.getDateTime(flight.getLeaveDateTime()), ViewUtils.getPrice(flight.getPriceAdult())))
                .setPositiveButton(R.string.accept, null).show();
    }
}
