/*
 * Shows one direction of an airport's timetable from the repository's shared live data, which the
 * concrete page picks through getType. Each time the view is created it observes that data, and it
 * starts a load only when nothing is stored yet, so returning to the page reuses the last reply.
 * refresh loads again with the domain code argument. Each reply replaces the rows as a whole, and
 * the message line shows the failure text, or the no-flight text when no rows remain.
 */
package com.dalrorix.app.domesticflight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.enums.TimetableType;
import com.dalrorix.app.domesticflight.repository.TimetableRepository;
import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.utils.DateUtils;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.model.TimeTableModel;
import ir.jalvetix.nationalflight.model.TimeTableResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an airport's timetable (arrivals or departures): the flights of the repository's
 * reply (as a search leaves them), one row each with its time, flight, airline, city and status,
 * or the failed call's message. The airport's code is the "domainCode" argument.
 */
public abstract class TimetableFragment extends Fragment {

    /**
     * Refilled from each reply; the inline adapter reads it directly.
     */
    private final List<TimeTableResult> flights = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView message;
    private boolean searchMode;

    protected abstract TimetableType getType();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airport_timetable_list, container, false);
        message = view.findViewById(R.id.timetable_message);
        RecyclerView list = view.findViewById(R.id.timetable_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(describe(flights.get(position)));
            }

            @Override
            public int getItemCount() {
                return flights.size();
            }
        };
        list.setAdapter(adapter);
        // The observer is tied to the view's lifecycle, so it stops with the view and is added
        // again each time the view is made.
        getData().observe(getViewLifecycleOwner(), this::show);
        // Data already held, from an earlier load or a search, is shown without a new request.
        if (getData().getValue() == null)
            refresh();
        return view;
    }

    private MutableLiveData<DataWrapper<TimeTableModel>> getData() {
        return getType() == TimetableType.ARRIVAL ? TimetableRepository.getInstance().getArrivalsLiveData()
                : TimetableRepository.getInstance().getDeparturesLiveData();
    }

    private String describe(TimeTableResult flight) {
        // Arrivals show where the flight came from; departures show where it goes.
        String city = getType() == TimetableType.ARRIVAL ? flight.getOrigin() : flight.getDestination();
        // A missing airline or status shows as empty text rather than failing.
        String airline = flight.getAirline() == null ? "" : flight.getAirline().getFarsi();
        String status = flight.getStatus() == null ? "" : flight.getStatus().getFarsi();
        return DateUtils.formatTime(flight.getUpdatedAt()) + "  " + flight.getFlightNumber() + "  " + airline + "  " + city + "  " + status;
    }

    private void show(DataWrapper<TimeTableModel> wrapper) {
        flights.clear();
        if (wrapper != null && wrapper.getData() != null && wrapper.getData().getResult() != null)
            flights.addAll(wrapper.getData().getResult());
        adapter.notifyDataSetChanged();
        // The message shows only when a reply has arrived and left no rows: an empty successful
        // reply shows the no-flight text, and a failed one shows its own message. A null wrapper
        // hides it.
        message.setVisibility(flights.isEmpty() && wrapper != null ? View.VISIBLE : View.GONE);
        message.setText(wrapper != null && wrapper.isFailed() ? wrapper.getMessage() : getString(R.string.no_flight_found));
    }

    /** Fetches the page's flights again for the airport. */
    public void refresh() {
        // Without arguments the airport is null and is passed to the repository as it is.
        String airport = getArguments() == null ? null : getArguments().getString("domainCode");
        if (getType() == TimetableType.ARRIVAL)
            TimetableRepository.getInstance().loadArrivals(airport);
        else
            TimetableRepository.getInstance().loadDepartures(airport);
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }
}
