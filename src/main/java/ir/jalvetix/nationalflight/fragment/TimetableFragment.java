/*
 * Shows one airport's arrivals or departures, picked by the subclass's getType, in a list bound to
 * a LiveData held by TimetableRepository. onCreateView builds the list, subscribes show to that
 * LiveData, and starts a load only when it holds nothing yet. Each later reply, whether from
 * refresh or from elsewhere, replaces the whole list. The flights list is the one store that show
 * writes and the adapter reads.
 */
package ir.jalvetix.nationalflight.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.enums.TimetableType;
import ir.jalvetix.nationalflight.model.TimeTableModel;
import ir.jalvetix.nationalflight.model.TimeTableResult;
import ir.jalvetix.nationalflight.repository.TimetableRepository;
import ir.jalvetix.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an airport's timetable (arrivals or departures): the flights of the repository's
 * reply (as a search leaves them), one row each with its time, flight, airline, city and status.
 * The airport's code is the "domainCode" argument; refresh fetches the page again.
 */
public abstract class TimetableFragment extends Fragment {

    /**
     * Filled only by show, which clears it first; the adapter's positions index straight into it.
     */
    private final List<TimeTableResult> flights = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView message;
    private boolean searchMode;

    protected abstract TimetableType getType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable_list, container, false);
        message = (TextView) view.findViewById(R.id.timetable_message);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.timetable_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(describe(flights.get(position)));
            }

            @Override
            public int getItemCount() {
                return flights.size();
            }
        };
        list.setAdapter(adapter);
        // Drops any observer this fragment left on the same LiveData before adding a new one, so a
        // view made again does not end up with two observers both calling show.
        getData().removeObservers(this);
        getData().observe(this, new Observer<DataWrapper<TimeTableModel>>() {
            @Override
            public void onChanged(@Nullable DataWrapper<TimeTableModel> wrapper) {
                show(wrapper);
            }
        });
        // A value already held is delivered to show by the observer, so a load is started only
        // when the repository has no reply yet.
        if (getData().getValue() == null)
            refresh();
        return view;
    }

    private android.arch.lifecycle.MutableLiveData<DataWrapper<TimeTableModel>> getData() {
        // Any type other than ARRIVAL reads the departures LiveData.
        return getType() == TimetableType.ARRIVAL ? TimetableRepository.getInstance().getArrivalsLiveData()
                : TimetableRepository.getInstance().getDeparturesLiveData();
    }

    private String describe(TimeTableResult flight) {
        // For an arrival the city is where the flight came from, for a departure where it goes. A
        // null time, airline or status becomes an empty part between the two-space separators, so
        // a row with no status ends in two spaces.
        String city = getType() == TimetableType.ARRIVAL ? flight.getOrigin() : flight.getDestination();
        String time = flight.getUpdatedAt() == null ? "" : DateFormatter.formatTime(flight.getUpdatedAt());
        String airline = flight.getAirline() == null ? "" : flight.getAirline().getFarsi();
        String status = flight.getSecondStatus() == null ? "" : flight.getSecondStatus().getFarsi();
        return time + "  " + flight.getFlightNumber() + "  " + airline + "  " + city + "  " + status;
    }

    private void show(DataWrapper<TimeTableModel> wrapper) {
        flights.clear();
        // A null wrapper, data or result leaves the list empty.
        if (wrapper != null && wrapper.getData() != null && wrapper.getData().getResult() != null)
            flights.addAll(wrapper.getData().getResult());
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (message != null) {
            // The message stays hidden while there are flights and when the wrapper is null.
            // Otherwise it shows the wrapper's message for a failed load, or the no-flight text
            // for an empty reply.
            message.setVisibility(flights.isEmpty() && wrapper != null ? View.VISIBLE : View.GONE);
            message.setText(wrapper != null && wrapper.isFailed() ? wrapper.getMessage() : getString(R.string.no_flight_found));
        }
    }

    /** Fetches the page's flights again for the airport. */
    public void refresh() {
        // With no arguments the airport is null and is passed on as is.
        String airport = getArguments() == null ? null : getArguments().getString("domainCode");
        if (getType() == TimetableType.ARRIVAL)
            TimetableRepository.getInstance().loadArrivals(airport);
        else
            TimetableRepository.getInstance().loadDepartures(airport);
    }

    /** While searching, a page with no match shows its message only after the search changes it. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public boolean isSearchMode() {
        return searchMode;
    }
}
